/*
 * Checks that each of a fixed list of screens keeps one working stage through resizes, pauses,
 * resumes and being left. The test logs a new user in against the GameServer that it stores in
 * AccountJobsTest.server, opens Table 1, then walks the list. In each step it resizes the shown
 * screen to the current size and requires the unsafe buffer byte count to be unchanged. It then
 * pauses and resumes and requires actors to be drawn. Last, it pauses, sets the next screen and
 * resumes. The first screen checked is RouletteScreen, and the last screen in the list is set
 * after the final check.
 */
package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.BufferUtils;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.android.AndroidLauncher;
import com.zendelia.ruletgaja.console.Device;
import com.zendelia.ruletgaja.console.ShadowAndroidGraphics;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.json.PaymentsResponseDTO;
import com.zendelia.ruletgaja.server.GameServer;
import com.zendelia.ruletgaja.util.CustomerSupport;
import com.zendelia.ruletgaja.util.PreferencesUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Function;

import static com.zendelia.ruletgaja.view.AccountJobsTest.tap;
import static com.zendelia.ruletgaja.view.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Issues 18-20: each screen keeps one live stage through the phone's lifecycle. A second resize (a
 * turn) disposes the stage it replaces, a pause and a resume with no resize after it show the
 * screen again, and leaving the screen after a pause disposes nothing twice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ScreenLifecycleTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The static helpers of AccountJobsTest read this field, so the server is stored there.
        AccountJobsTest.server = GameServer.start(0, 0, 2, 1, 1);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountJobsTest.server.shutdown();
    }

    @Test
    public void eachScreenKeepsOneLiveStageThroughResizePauseResumeAndLeaving() throws Exception {
        RuletGajaMain.ROOT_URL = AccountJobsTest.server.rootUrl();
        Field socket = WebSocketController.class.getDeclaredField("SERVER");
        socket.setAccessible(true);
        // The socket address is written straight into the existing controller's SERVER field by
        // reflection.
        socket.set(WebSocketController.getInstance(), AccountJobsTest.server.socketUrl());
        Device device = AccountJobsTest.start();
        tap(device, "username");
        device.type(AccountJobsTest.newUser());
        tap(device, "password");
        device.type("secret123");
        tap(device, "PRIJAVITE-SE");
        waitFor(device, GameConfigScreen.class);
        PreferencesUtil.setCamera(false);
        tap(device, "Table 1");
        waitFor(device, RouletteScreen.class);
        RuletGajaMain game = (RuletGajaMain) ((AndroidLauncher) device.front()).getApplicationListener();
        // Two entries are lambdas because those screens' constructors take a second argument.
        List<Function<RuletGajaMain, Screen>> next = List.of(GameConfigScreen::new, LoginScreen::new, RegisterScreen::new,
                ForgotPasswordScreen::new, ResetPasswordScreen::new, WhatsNewScreen::new, MessagesScreen::new,
                UserDetailsScreen::new, UserTransactionsScreen::new, UserBonusTransactionsScreen::new,
                PayinPayoutScreen::new, PayinMethodScreen::new, PayinAmountScreen::new, PayIniPayAmountScreen::new,
                g -> new PayIniPayResultScreen(g, new PaymentsResponseDTO()), PayInBankTransferScreen::new,
                PayInBankTransfer2Screen::new, PayInPaySpotScreen::new, PayOutMethodScreen::new, PayOutAmountScreen::new,
                PayOutAmountPaySpotScreen::new, TermsAndConditionsPaymentsScreen::new, ContactUsScreen::new,
                g -> new ContactUsMessageScreen(g, CustomerSupport.EMAIL), PrivacyScreen::new,
                TermsAndConditionsScreen::new, ReturnsScreen::new, AboutUsScreen::new);
        for (Function<RuletGajaMain, Screen> screen : next) {
            String shown = game.getScreen().getClass().getSimpleName();
            // BufferUtils counts the bytes of unsafe buffers that are still allocated. An equal
            // count after the resize means any new stage buffers were matched by disposing the old
            // ones.
            int bytes = BufferUtils.getAllocatedBytesUnsafe();
            game.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            assertEquals(shown, bytes, BufferUtils.getAllocatedBytesUnsafe());
            game.pause();
            game.resume();
            // After a pause and resume with no resize, two frames must show the screen again with
            // actors on its stage.
            device.frames(2);
            assertFalse(shown, device.actors().isEmpty());
            // The pause comes before setScreen, so the shown screen is left while paused; the
            // three frames then let the new screen build.
            game.pause();
            game.setScreen(screen.apply(game));
            game.resume();
            device.frames(3);
        }
    }
}
