/*
 * Base application listener that owns the current screen, a stack of pushed screens, two overlay
 * stages, the asset holder and the network client, and exposes itself as a static instance.
 * create() builds the stages, opens the database, loads the first textures and fonts, then asks
 * the subclass for the client. Every screen switch goes through handlerChange: input is turned
 * off, the old screen is disposed or hidden and unregistered, the fade-out runs, assets are
 * handled by LoadType, and when Loading reports done the new screen is installed, registered and
 * faded in, and input comes back. Progress-dialog calls are posted to the render thread so other
 * threads may call them.
 */
package com.evdevel.gdx.core;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.assets.Assets;
import com.evdevel.gdx.core.assets.BaseAssets;
import com.evdevel.gdx.core.enums.ChangeType;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.handler.BridgeListener;
import com.evdevel.gdx.core.handler.Loading;
import com.evdevel.gdx.core.handler.LoadingDialog;
import com.evdevel.gdx.core.interfaces.BaseTransition;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.gdx.core.transition.FadeTransition;
import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;

import java.util.Stack;

public abstract class Game implements ApplicationListener, ClientListener {
	/**
	 * Set by the constructor, so getIntance() returns null until a Game is built and the latest
	 * one afterwards.
	 */
	private static Game intance;

	public LoadingDialog loadingDialog;
	public KeyBoardInterface keyBoardInterface;
	public BridgeListener bridgeListener;

	/**
	 * Screens hidden by push wait here; pop takes the top one back.
	 */
	public Stack<Screen> screenStack;
	public Screen screen;
	public Client controller;

	public Loading loading;
	public boolean isLoadingShow;

	public BaseTransition fadeTransition;

	public Texture transition, wait;
	public BitmapFont font, brown_font, white_font;

	public Stage prospectsStage, upperStage;

	public Music curMusic;

	public float volume = 1, effect = 1;

	public boolean debug ;
	/**
	 * isLoadingShow starts true, so the first loading pass after start shows the Loading
	 * indicator.
	 */
	public Game(KeyBoardInterface keyBoardInterface, BridgeListener bridgeListener) {
		this.keyBoardInterface = keyBoardInterface;
		this.bridgeListener = bridgeListener;
		screenStack = new Stack<Screen>();
		isLoadingShow = true;
		intance = this;
	}

	public static Game getIntance() {
		return intance;
	}

	public void cancelProgress() {
		Gdx.app.postRunnable(new Runnable() {

			public void run() {
				if (loadingDialog != null) {
					loadingDialog.cancel();
				}
			}
		});
	}

	public void change(Screen s, LoadType type, int stated, boolean isChange) {
		handlerChange(s, type, stated, ChangeType.CHANGE, isChange);
	}

	/**
	 * Uses NODISS_NOLOAD with stated -1, so no asset work is done and loadFinish fires right away.
	 */
	public void change(Screen screen, boolean isChange) {
		change(screen, LoadType.NODISS_NOLOAD, -1, isChange);
	}

	public void create() {
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		assets = new Assets();
		// 淡入淡出效果
		fadeTransition = new FadeTransition(0.5f);
		// prospectsStage is drawn over the screen and is searched for the "transition" actor;
		// upperStage is drawn last, over everything.
		prospectsStage = new Stage(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, false);
		upperStage = new Stage(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, true);
		
		// The database comes first, then the textures and fonts that dialogs such as BaseDialog
		// depend on, then the controller.
		bridgeListener.initDatabase();
		initFirstAssets();
		initFirstScreen();
	}

	public abstract Client setController();

	/**
	 * Besides the current stated assets, the group at index 0 of Assets.statedAssets is unloaded
	 * here too.
	 */
	public void dispose() {
		if (screen != null) {
			screen.dispose();
		}
		if (assets != null) {
			assets.unloadAssets();
		}
		Assets.statedAssets.get(0).unloadAssets();
		transition.dispose();
		wait.dispose();
		font.dispose();

	}

	public Music getCurMusic() {
		return curMusic;
	}

	public float getEffect() {
		return effect;
	}

	public Screen getScreen() {
		return screen;
	}

	public Actor getTransitionImage() {
		return prospectsStage.getRoot().findActor("transition");
	}

	public float getVolume() {
		return volume;
	}

	/**
	 * DISS_ cases unload the current assets first and NODISS_ cases keep them; _LOAD cases load
	 * group `stated` and report through the listener, while _NOLOAD cases call loadFinish at once.
	 * The first three show the Loading indicator; NODISS_NOLOAD leaves it as it is.
	 */
	public void handler(LoadType type, int stated, final BaseAssets.LoadEventListener listener) {
		switch (type) {
		case DISS_LOAD:
			isLoadingShow = true;
			loading.setVisible(true);
			assets.unloadAssets();
			assets.setStated(stated, listener);
			break;
		case DISS_NOLOAD:
			isLoadingShow = true;
			loading.setVisible(true);
			assets.unloadAssets();
			listener.loadFinish();
			assets.setState();
			break;
		case NODISS_LOAD:
			isLoadingShow = true;
			loading.setVisible(true);
			assets.setStated(stated, listener);
			break;
		case NODISS_NOLOAD:
			listener.loadFinish();
			break;
		default:
			break;
		}
	}

	/**
	 * Input is disabled first so no touch reaches a screen that is being torn down. CHANGE and POP
	 * dispose the outgoing screen; PUSH only hides it so it can be restored from the stack.
	 */
	public void handlerChange(final Screen screen, final LoadType type, final int stated, final ChangeType changeType, final boolean isChange) {
		setInputDisable();
		switch (changeType) {
		case CHANGE:
			if (this.screen != null) {
				this.screen.dispose();
			}
			break;
		case PUSH:
			if (this.screen != null) {
				this.screen.hide();
			}
			break;

		case POP:
			if (this.screen != null) {
				this.screen.dispose();
			}
			break;
		default:
			break;

		}
		// The outgoing screen is unregistered now; the incoming one is registered inside loadDone,
		// once it has become this.screen.
		if (controller != null) {
			controller.unregist(this.screen);
		}

		// Everything below runs only after the fade-out finishes.
		fadeTransition.hidden(new Runnable() {

			@Override
			public void run() {
				// The listener is installed before handler() runs, because handler() can call
				// loadFinish synchronously, as with NODISS_NOLOAD.
				loading.setLoadingListener(new Loading.LoadingListener() {

					@Override
					public void loadDone() {
						switch (changeType) {
						case CHANGE:
							Game.this.screen = screen;
							setMusic(screen, isChange);
							if (Game.this.screen != null) {
								Game.this.screen.create();
								Game.this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
							}

							setInputProcessor();
							fadeTransition.show(setTouchRunnable);
							break;
						case POP:
							// Stack.pop throws EmptyStackException if nothing was pushed before.
							Game.this.screen = screenStack.pop();
							setMusic(Game.this.screen, isChange);
							if (Game.this.screen != null) {
								Game.this.screen.show();

								Game.this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
								// Input is only restored through setTouchRunnable when a screen
								// exists; with a null screen it stays disabled.
								fadeTransition.show(setTouchRunnable);

							}
							break;
						case PUSH:
							// The hidden screen is kept on the stack, not disposed, so a later pop
							// can show it again.
							screenStack.push(Game.this.screen);
							Game.this.screen = screen;
							setMusic(screen, isChange);
							if (Game.this.screen != null) {
								Game.this.screen.create();
								Game.this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
								fadeTransition.show(setTouchRunnable);
							}

							break;

						default:
							break;

						}
						if (controller != null) {
							controller.regist(Game.this.screen);
						}

						// Resetting the flag means a following NODISS_NOLOAD change skips the
						// indicator and isFinish reports true at once.
						if (isLoadingShow) {
							loading.setVisible(false);
							isLoadingShow = false;
						}
					}
				});
				handler(type, stated, new BaseAssets.LoadEventListener() {

					@Override
					public void loadFinish() {
						if (isLoadingShow) {

							// With the indicator visible, assetsEnd waits 0.3 seconds as an action
							// on the Loading actor, so it fires during a later act() call.
							loading.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
								@Override
								public void run() {
									loading.assetsEnd();
								}
							})));

						} else {
							loading.assetsEnd();
						}

					}

					@Override
					public boolean isFinish() {
						// When no indicator is shown, loading counts as finished right away.
						return isLoadingShow ? loading.isFinish() : true;
					}

					@Override
					public void getProgress(float p) {
						loading.processTo(p);
					}
				});
			}
		});
	}

	public void hiddenProgress() {
		Gdx.app.postRunnable(new Runnable() {

			public void run() {
				if (loadingDialog != null) {
					loadingDialog.hide();
				}
			}
		});
	}

	protected void initFirstAssets() {

		transition = new Texture(Gdx.files.internal("transition.png"));
		transition.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		wait = new Texture(Gdx.files.internal("wait.png"));
		wait.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		font = new BitmapFont(Gdx.files.internal("arial-15.fnt"), false);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		white_font = new BitmapFont(Gdx.files.internal("white.fnt"), false);
		white_font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		loadingDialog = new LoadingDialog();
	}

	protected void initFirstScreen() {
		controller = setController();
	}

	@Override
	public void onConnectFail() {
		Gdx.app.debug("onConnectFail", "onConnectFail");
	}

	public void pause() {
		if (screen != null) {
			screen.pause();
		}
	}

	public void pop(LoadType type, int stated, boolean isChange) {
		handlerChange(null, type, stated, ChangeType.POP, isChange);
	}

	public void pop(boolean isChange) {
		pop(LoadType.NODISS_NOLOAD, -1, isChange);
	}

	public Object post(String key, Object data) throws TimeroutException {
		return controller.post(key, data);
	}

	public void push(Screen screen, LoadType type, int stated, boolean isChange) {
		handlerChange(screen, type, stated, ChangeType.PUSH, isChange);
	}

	public void push(Screen screen, boolean isChange) {
		push(screen, LoadType.NODISS_NOLOAD, -1, isChange);
	}

	/**
	 * Order per frame: clear, screen, prospectsStage draw then act, upperStage act then draw so it
	 * lies on top, subclass tick, then assets.loading() to step any pending asset load.
	 */
	public void render() {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (screen != null) {
			screen.render(Gdx.graphics.getDeltaTime());
		}
		prospectsStage.draw();

		prospectsStage.act(Gdx.graphics.getDeltaTime());
		upperStage.act(Gdx.graphics.getDeltaTime());

		upperStage.draw();

		tick(Gdx.graphics.getDeltaTime());
		if (assets != null) {
			assets.loading();
		}

	}

	public void resize(int width, int height) {
		if (screen != null) {
			screen.resize(width, height);

		}
	}

	public void resume() {
		if (screen != null) {
			screen.resume();
		}
	}

	public boolean send(String key) {
		return controller.send(key, new JSONObject());
	}

	public boolean send(String key, Object data) {
		return controller.send(key, data);
	}

	public void setEffect(float effect) {
		this.effect = effect;
	}

	/**
	 * Does nothing when there is no screen yet, so isclick keeps its value on the very first
	 * change.
	 */
	public void setInputDisable() {
		if (screen != null) {
			Gdx.input.setInputProcessor(null);
			isclick = false;
		}
	}

	public void setInputProcessor() {
		if (screen != null) {
			// Index 0 puts upperStage ahead of the screen's own processors, so dialogs shown there
			// receive input first.
			screen.getInputMultiplexer().addProcessor(0, upperStage);

			isclick = true;
		}

	}

	public abstract void setMusic(Screen screen, boolean isChange);

	public void setVolume(float volume) {
		this.volume = volume;
		if (this.curMusic != null) {
			// Music plays at half the master volume: volume 0.8 gives 0.4.
			curMusic.setVolume(0.5f * volume);
		}
	}

	public void showProgress() {
		Gdx.app.postRunnable(new Runnable() {

			public void run() {
				if (loadingDialog != null) {
					loadingDialog.show(upperStage);
				}
			}
		});
	}

	/**
	 * Posts a runnable that posts another, so the dialog appears one frame later than with
	 * showProgress(timerout, timer).
	 */
	public void showProgress(final long timerout) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				showProgress(timerout, null);
			}
		});
	}

	public void showProgress(final long timerout, final TimerInterface timer) {
		Gdx.app.postRunnable(new Runnable() {

			public void run() {
				if (loadingDialog != null) {
					loadingDialog.show(upperStage, timerout, timer);
				}
			}
		});
	}

	public void showToast(String msg) {
	}

	/**
	 * A null runnable is ignored; each call starts a new thread, which must use postRunnable for
	 * any scene2d work, as the progress methods do.
	 */
	public void startThread(Runnable threadRunnable) {
		if (threadRunnable != null)
			new Thread(threadRunnable).start();
	}

	public void tick(float tick) {

	}

	public BaseAssets assets;

	/**
	 * Passed to fadeTransition.show so input is turned back on once the fade-in ends.
	 */
	Runnable setTouchRunnable = new Runnable() {

		public void run() {
			setInputProcessor();
		}
	};
	public boolean isclick;
}
