/*
 * Builds a landscape contact screen with four columns (call, SMS, Viber, email), and wires a
 * fade-out back navigation to the Back or F1 key. Each column is a frame, an icon, a button
 * backdrop and a text button, all sharing one listener. resize() builds the whole stage again from
 * fractions of the window size and fades it in. pause() on Android and hide() dispose the stage,
 * and resume() rebuilds it when no resize follows. A touch released over a column either calls the
 * game's customer support action (call, Viber) or opens a message screen (SMS, email).
 */
package com.zendelia.ruletgaja.view;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.util.CustomerSupport;

public class ContactUsScreen implements Screen {
	private final String TAG = "RuletGaja";
	private final RuletGajaMain game;
	private Stage stage;

	private Image screenDescription;
	private TextButton title;
	private TextButton gaja;
	
	private Image callImage;
	private Image callBtnImage;
	private TextButton callButton;
	private Image callFrame;
	
	private Image smsImage;
	private Image smsBtnImage;
	private TextButton smsButton;
	private Image smsFrame;
	
	private Image viberImage;
	private Image viberBtnImage;
	private TextButton viberButton;
	private Image viberFrame;
	
	private Image emailImage;
	private Image emailBtnImage;
	private TextButton emailButton;
	private Image emailFrame;
	
	/**
	 * Back/F1 are ignored until delay, summed from clamped frame deltas, exceeds this. At the 0.06
	 * cap that takes at least six frames (6 × 0.06 = 0.36).
	 */
	public static final float MENU_CLICK_DELAY = 0.35f;
	/**
	 * Public and static, so other code can read it; show() sets it true and pause() sets it false.
	 */
	public static boolean visible = false;

	// Contact methods handled by CustomerActionListener
	private static final int CUSTOMER_SUPPORT_CALL = 1;
	/**
	 * These values are matched in CustomerActionListener.touchUp, so each must be distinct.
	 */
	private static final int CUSTOMER_SUPPORT_SMS = 2;
	private static final int CUSTOMER_SUPPORT_VIBER = 3;
	private static final int CUSTOMER_SUPPORT_EMAIL = 4;
	
	/**
	 * Seconds of render time since this instance first rendered, compared with MENU_CLICK_DELAY.
	 */
	private float delay;
	/**
	 * Replaced, together with cam, on every resize().
	 */
	private Viewport viewport;
	private Camera cam;

	/**
	 * Stores the game only; no stage or actors exist until resize() runs.
	 */
	public ContactUsScreen(RuletGajaMain game) {
		this.game = game;
	}

	@Override
	public void show() {
		Gdx.app.log(TAG, "Show ContactUsScreen screen ");
		game.setLandscapeRequestedOrientation();
		// Closes the shared socket connection whenever this screen is shown.
		WebSocketController.getInstance().close();
		visible = true;
	}

	@Override
	public void render(float delta) {
		// Caps each step at 0.06 s, so a long frame (say 0.5 s after a stall) advances the fades
		// and delay by only 0.06.
		delta = Math.min(0.06f, delta);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		delay += delta;
		stage.act(delta);
		// A fade that ends in act may have switched screens, and hide() disposed this stage.
		if (game.getScreen() != this) {
			return;
		}
		stage.draw();

		// The touchable check lets a held key queue only one fade-out, because the root is made
		// untouchable as soon as it starts.
		if (delay > MENU_CLICK_DELAY && stage.getRoot().isTouchable()) {
			if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.F1)) {
				// The stage takes no input while it fades out, so a held key starts no other
				// go-back (hasActions would also count resize's fade-in).
				stage.getRoot().setTouchable(Touchable.disabled);
				stage.getRoot().addAction(sequence(fadeOut(.5f), run(new Runnable() {
					@Override
					public void run() {
						// The destination depends on whether user data is present:
						// GameConfigScreen if so, else ForgotPasswordScreen.
						if(game.getUserData() != null){
							game.setScreen(new GameConfigScreen(game));
						}else{
							game.setScreen(new ForgotPasswordScreen(game));
						}
					}
				})));
					
				
			}
		}
	}
	
	@Override
	public void resize(int width, int height) {
		try{
			// Clears the roulette bet timer on every resize, not only the first.
			RouletteController.getInstance().clearBetTimer();
			
			// Camera and viewport both use the window size, so one world unit is one pixel and
			// every position below is a fraction of width or height. At 1280x720, callFrame lands
			// at (64, 36) and is 256x468.
			cam = new OrthographicCamera(width, height);
			viewport = new FillViewport(width, height, cam);
			// The old stage and all its actors are dropped and rebuilt; disposing it first
			// releases its resources before the field is overwritten.
			if (stage != null) {
				stage.dispose();
			}
			stage = new Stage(viewport);
			
			// Keeps the Android back key inside the app so render() can read it with isKeyPressed.
			Gdx.input.setCatchBackKey(true);
			
			// One style object is shared by all six text buttons, so changing it changes them all.
			TextButton.TextButtonStyle textStyleHeader = new TextButton.TextButtonStyle();
			textStyleHeader.font = Asset.getFont18();
			textStyleHeader.fontColor = new Color(243f/255f, 205f/255f, 108f/255f, 1f);
			textStyleHeader.disabledFontColor = Color.GRAY;
			textStyleHeader.downFontColor = Color.GRAY;
			
			title = new TextButton(MultilanguageSupport.getInstance().getValue("support.contactus"), textStyleHeader);
			// Same y as screenDescription; the title is added after it, so it draws on top.
			title.setPosition(0, height * 0.75f);
			title.setWidth(width);
			title.setHeight(height * 0.1f);
			
			gaja = new TextButton(MultilanguageSupport.getInstance().getValue("title"), textStyleHeader);
			gaja.setPosition(0, height * 0.85f);
			gaja.setWidth(width);
			gaja.setHeight(height * 0.1f);
			
			
			screenDescription = new Image(Asset.getByName("tip-igre"));
			screenDescription.setPosition(0.05f * width, height * 0.75f);
			screenDescription.setWidth(0.9f * width);
			screenDescription.setHeight(height * 0.1f);
			
			
			// One listener per contact method, attached to all four actors of its column, so
			// touching any of them triggers the same action.
			CustomerActionListener callListener = new CustomerActionListener(CUSTOMER_SUPPORT_CALL);
			CustomerActionListener smsListener = new CustomerActionListener(CUSTOMER_SUPPORT_SMS);
			CustomerActionListener viberListener = new CustomerActionListener(CUSTOMER_SUPPORT_VIBER);
			CustomerActionListener emailListener = new CustomerActionListener(CUSTOMER_SUPPORT_EMAIL);
			
			
			
			// Column x starts are 0.05, 0.285, 0.52 and 0.75 of the width, each column 0.2 wide.
			callFrame = new Image(Asset.getByName("polje"));
			callFrame.setPosition(0.05f * width, 0.05f * height);
			callFrame.setWidth(0.2f * width);
			callFrame.setHeight(0.65f * height);
			callFrame.addListener(callListener);
			
			smsFrame = new Image(Asset.getByName("polje"));
			smsFrame.setPosition(0.285f * width, 0.05f * height);
			smsFrame.setWidth(0.2f * width);
			smsFrame.setHeight(0.65f * height);
			smsFrame.addListener(smsListener);
			
			viberFrame = new Image(Asset.getByName("polje"));
			viberFrame.setPosition(0.52f * width, 0.05f * height);
			viberFrame.setWidth(0.2f * width);
			viberFrame.setHeight(0.65f * height);
			viberFrame.addListener(viberListener);
			
			emailFrame = new Image(Asset.getByName("polje"));
			emailFrame.setPosition(0.75f * width, 0.05f * height);
			emailFrame.setWidth(0.2f * width);
			emailFrame.setHeight(0.65f * height);
			emailFrame.addListener(emailListener);
			
			
			// Height is taken from the width, keeping the icon square. At 1280x720 it is 256x256
			// at y 230.
			callImage = new Image(Asset.getTextureByName("callIcon"));
			callImage.setPosition(0.05f * width, height*0.32f);
			callImage.setWidth(0.2f * width);
			callImage.setHeight(0.2f * width);
			callImage.addListener(callListener);
			
			callButton = new TextButton(MultilanguageSupport.getInstance().getValue("support.call"), textStyleHeader);
			// Text button spans 0.1 to 0.2 of the width, inside the backdrop's 0.07 to 0.23.
			callButton.setPosition(0.1f * width, 0.15f*height);
			callButton.setWidth(0.1f * width);
			callButton.setHeight(height * 0.1f);
			callButton.addListener(callListener);
			
			callBtnImage = new Image(Asset.getTextureByName("nalog"));
			callBtnImage.setPosition(0.07f * width, (height * 0.1f));
			callBtnImage.setWidth(0.16f * width);
			callBtnImage.setHeight(0.2f * height);
			callBtnImage.addListener(callListener);
			
			
			
			
			smsImage = new Image(Asset.getTextureByName("smsIcon"));
			smsImage.setPosition(0.285f * width, height*0.32f);
			smsImage.setWidth(0.2f * width);
			smsImage.setHeight(0.2f * width);
			smsImage.addListener(smsListener);
			
			smsButton = new TextButton(MultilanguageSupport.getInstance().getValue("support.sms"), textStyleHeader);
			smsButton.setPosition(0.33f * width, 0.15f*height);
			smsButton.setWidth(0.1f * width);
			smsButton.setHeight(height * 0.1f);
			smsButton.addListener(smsListener);
			
			smsBtnImage = new Image(Asset.getTextureByName("nalog"));
			smsBtnImage.setPosition(0.3f * width, (height * 0.1f));
			smsBtnImage.setWidth(0.16f * width);
			smsBtnImage.setHeight(0.2f * height);
			smsBtnImage.addListener(smsListener);
			
			
			
			viberImage = new Image(Asset.getTextureByName("viberIcon"));
			viberImage.setPosition(0.52f * width, height*0.32f);
			viberImage.setWidth(0.2f * width);
			viberImage.setHeight(0.2f * width);
			viberImage.addListener(viberListener);

			viberButton = new TextButton(MultilanguageSupport.getInstance().getValue("support.viber"), textStyleHeader);
			viberButton.setPosition(0.565f * width, 0.15f*height);
			viberButton.setWidth(0.1f * width);
			viberButton.setHeight(height * 0.1f);
			viberButton.addListener(viberListener);

			viberBtnImage = new Image(Asset.getTextureByName("nalog"));
			viberBtnImage.setPosition(0.54f * width, (height * 0.1f));
			viberBtnImage.setWidth(0.16f * width);
			viberBtnImage.setHeight(0.2f * height);
			viberBtnImage.addListener(viberListener);
			
			
			
			
			emailImage = new Image(Asset.getTextureByName("emailIcon"));
			emailImage.setPosition(0.75f * width, height*0.32f);
			emailImage.setWidth(0.2f * width);
			emailImage.setHeight(0.2f * width);
			emailImage.addListener(emailListener);
			
			emailButton = new TextButton(MultilanguageSupport.getInstance().getValue("support.email"), textStyleHeader);
			emailButton.setPosition(0.795f * width, 0.15f*height);
			emailButton.setWidth(0.1f * width);
			emailButton.setHeight(height * 0.1f);
			emailButton.addListener(emailListener);
			
			emailBtnImage = new Image(Asset.getTextureByName("nalog"));
			emailBtnImage.setPosition(0.77f * width, (height * 0.1f));
			emailBtnImage.setWidth(0.16f * width);
			emailBtnImage.setHeight(0.2f * height);
			emailBtnImage.addListener(emailListener);

			
			
			// Add order is draw order (frame, icon, backdrop, text), and later actors are hit
			// first when touched.
			stage.addActor(callFrame);
			stage.addActor(callImage);
			stage.addActor(callBtnImage);
			stage.addActor(callButton);
			
			stage.addActor(smsFrame);
			stage.addActor(smsImage);
			stage.addActor(smsBtnImage);
			stage.addActor(smsButton);
			
			stage.addActor(viberFrame);
			stage.addActor(viberImage);
			stage.addActor(viberBtnImage);
			stage.addActor(viberButton);
			
			stage.addActor(emailFrame);
			stage.addActor(emailImage);
			stage.addActor(emailBtnImage);
			stage.addActor(emailButton);
			
			stage.addActor(screenDescription);
			stage.addActor(title);
			stage.addActor(gaja);
			
			// Each rebuilt stage becomes the input processor, replacing the disposed one.
			Gdx.input.setInputProcessor(stage);

			Gdx.app.log(TAG, "ContactUsScreen - resize");
			// The near-instant fade-out sets alpha to zero, then the stage fades in over half a
			// second.
			stage.getRoot().addAction(sequence(fadeOut(.0001f), fadeIn(.5f)));
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pause() {
		Gdx.app.log(TAG, "Pause PayinMethodScreen screen ");
		// On Android the stage is disposed on pause. resize() builds a new one when the app comes
		// back, or resume() when no resize follows.
		if(Application.ApplicationType.Android.equals(Gdx.app.getType())){
			stage.dispose();
			stage = null;
		}
		// Cleared on every platform, not only Android.
		visible = false;
	}

	@Override
	public void resume() {
		// On Android pause() disposed the stage; a resume without a resize builds it again.
		if (stage == null) {
			resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	@Override
	public void hide() {
		Gdx.app.log(TAG, "Hide PayinMethodScreen screen ");
		// Disposed on hide unless pause() already did; the stage is recreated only by the next
		// resize() or resume().
		if (stage != null) {
			stage.dispose();
		}
	}
	
	@Override
	public void dispose() {
		// Only logs; the stage is disposed in hide() or pause(), not here.
		Gdx.app.log(TAG, "Dispose PayinMethodScreen screen ");
	}
	
	/**
	 * touchDown plays the click sound and claims the touch; touchUp runs the column's action only
	 * if the release is still over the actor.
	 */
	private class CustomerActionListener extends InputListener{
		private final int method;
		
		private CustomerActionListener(int action){
			method = action;
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			// hit uses the listener actor's local coordinates. It returns null when the finger is
			// released outside that actor, so dragging off a control cancels it.
			if (event.getListenerActor().hit(x, y, true) == null) {
				return;
			}
			switch (method) {
			case CUSTOMER_SUPPORT_CALL:
				// Call and Viber go straight to the game with a null second argument; SMS and
				// email open ContactUsMessageScreen with the chosen CustomerSupport kind.
				game.customerSupportAction(CustomerSupport.CALL,null);
				break;
			case CUSTOMER_SUPPORT_SMS:
				game.setScreen(new ContactUsMessageScreen(game,CustomerSupport.SMS));	
				break;
			case CUSTOMER_SUPPORT_VIBER:
				game.customerSupportAction(CustomerSupport.VIBER,null);
				break;
			case CUSTOMER_SUPPORT_EMAIL:
				game.setScreen(new ContactUsMessageScreen(game,CustomerSupport.EMAIL));	
				break;
			default:
				break;
			}
		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			Asset.playClickSound();
			// Returning true makes this listener receive the matching touchUp.
			return true;
		}
	}

}
