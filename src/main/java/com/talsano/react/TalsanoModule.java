/*
 * Declares the React Native bridge surface as abstract methods over ReactContextBaseJavaModule:
 * setup calls, a workspace key, a user id, string trait pairs, screen names for entering and
 * leaving, event names and a reset; subclasses supply every body.
 */
package com.talsano.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public abstract class TalsanoModule extends ReactContextBaseJavaModule {

  public TalsanoModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public abstract void initialize();

  public abstract void initializeSdk();

  public abstract void setWorkspaceKey(String workspaceKey);

  public abstract void setUserId(String userId);

  public abstract void setUserTrait(String key, String value);

  public abstract void enterScreen(String screen);

  public abstract void leaveScreen(String screen);

  public abstract void invokeEvent(String event);

  public abstract void reset();
}
