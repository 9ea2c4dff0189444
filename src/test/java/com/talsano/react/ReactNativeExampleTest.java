package com.talsano.react;

import static com.talsano.surveys.SdkTestHost.pointSdkAt;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.talsano.stubs.TalsanoApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: a React Native app's part, on Robolectric as the Android host. The API stand-in
 * serves the demo workspace of stubs/; the app's meta-data points the SDK at it. The SDK's log
 * and the stand-in's prints show the run.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeExampleTest {

    @Test
    public void reactNativeAppGetsTheDemoSurvey() throws Exception {
        // Sends Android log output to the console, so the SDK's log shows in the run.
        ShadowLog.stream = System.out;
        TalsanoApiStandIn api = new TalsanoApiStandIn(0);
        api.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            pointSdkAt(app, api);

            // React Native: the context, the package's module, and the calls JavaScript makes.
            ReactApplicationContext reactContext = new ReactApplicationContext(app);
            // Takes the package's first module as TalsanoModule; the cast fails if the module
            // order changes.
            TalsanoModule talsano = (TalsanoModule) new TalsanoBindingsPackage().createNativeModules(reactContext).get(0);
            talsano.initialize();
            talsano.setWorkspaceKey("demo");
            talsano.initializeSdk();
            talsano.setUserId("42");
            talsano.setUserTrait("name", "Ada");
            talsano.enterScreen("home");
            talsano.invokeEvent("purchase");

            // Android: starts the activity the SDK asks for.
            Intent intent = null;
            // Polls up to 500 times, 20 ms apart (about ten seconds), idling the main looper so
            // posted work runs before each check.
            for (int i = 0; i < 500 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertNotNull("the SDK started no activity", intent);
            // Built from the intent's class name, so the test holds whichever activity the SDK
            // starts.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("[example] " + talsano.getName() + " showed " + activity.getLocalClassName());

            assertNotNull(api.await("installed.json", 5000));
            assertNotNull(api.await("visitors.json", 5000));
            assertNotNull(api.await("seen.json", 5000));
        } finally {
            // In finally, so a failed assertion does not leave the server running.
            api.stop();
        }
    }
}
