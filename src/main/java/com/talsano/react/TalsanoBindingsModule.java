/*
 * Exposes the SDK to React Native JavaScript as the module "TalsanoBindings" and forwards each
 * method unchanged to the Talsano object for the app's application context. No state is kept here.
 * Every call looks that object up again, so all calls share whatever graph getInstance currently
 * holds.
 */
package com.talsano.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.talsano.surveys.Talsano;

/**
 * Hands each call from JavaScript to the SDK's entry point.
 */
public class TalsanoBindingsModule extends TalsanoModule {

  public TalsanoBindingsModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript finds the module by this exact name.
    return "TalsanoBindings";
  }

  /**
   * React Native's lifecycle hook: builds the SDK's object graph; the configuration loads on
   * initializeSdk, once the workspace key is set.
   */
  @ReactMethod
  @Override
  public void initialize() {
    talsano();
  }

  @ReactMethod
  @Override
  public void initializeSdk() {
    talsano().initialize();
  }

  @ReactMethod
  @Override
  public void setWorkspaceKey(String workspaceKey) {
    talsano().setWorkspaceKey(workspaceKey);
  }

  @ReactMethod
  @Override
  public void setUserId(String userId) {
    talsano().setUserId(userId);
  }

  @ReactMethod
  @Override
  public void setUserTrait(String key, String value) {
    talsano().setUserTrait(key, value);
  }

  @ReactMethod
  @Override
  public void enterScreen(String screen) {
    talsano().enterScreen(screen);
  }

  @ReactMethod
  @Override
  public void leaveScreen(String screen) {
    talsano().leaveScreen(screen);
  }

  @ReactMethod
  @Override
  public void invokeEvent(String event) {
    talsano().invokeEvent(event);
  }

  @ReactMethod
  @Override
  public void reset() {
    talsano().reset();
  }

  private Talsano talsano() {
    // getInstance returns the shared object. It builds that object on the first call, or when the
    // application context differs from the one it was built with.
    return Talsano.getInstance(getReactApplicationContext());
  }
}
