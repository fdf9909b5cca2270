package com.melvomex.monster.cakepop;

import java.util.ArrayList;
import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.list.SmartList;

/**
 * The in-game dialog: a background centred in the 540x960 game and up to three buttons in a row
 * on its lower part. While it shows (modal) only its buttons take touches: showDialog sets the
 * scene's touch areas aside and dismissDialog gives them back, with any that the game registered
 * meanwhile. A dialog shown over another sets aside the other's buttons.
 */
public class MyDialogs extends Entity {
	public interface OnMyDialogClickListener {
		void onMyClick();
	}

	private final BaseGameActivity activity;
	private final Engine engine;
	private Sprite background;
	AnimatedSprite positive, neutral, negative;
	private final ArrayList<AnimatedSprite> buttons = new ArrayList<AnimatedSprite>();
	private Scene scene;
	/** The touch areas set aside by showDialog. */
	private SmartList<ITouchArea> saved;

	public MyDialogs(BaseGameActivity activity, Engine engine, boolean modal) {
		this.activity = activity;
		this.engine = engine;
	}

	public void setMyBackground(int atlasWidth, int atlasHeight, String asset, float width, float height) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(activity.getTextureManager(), atlasWidth, atlasHeight,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		atlas.load();
		background = new Sprite((540 - width) / 2, (960 - height) / 2,
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, asset, 0, 0),
				activity.getVertexBufferObjectManager());
		background.setSize(width, height);
		attachChild(background);
	}

	public void setMyPositveButton(int columns, int rows, String asset, OnMyDialogClickListener listener) {
		positive = makeButton(columns, rows, asset, listener);
		layoutButtons();
	}

	public void setMyNeutralButton(int columns, int rows, String asset, OnMyDialogClickListener listener) {
		neutral = makeButton(columns, rows, asset, listener);
		layoutButtons();
	}

	public void setMyNegativeButton(int columns, int rows, String asset, OnMyDialogClickListener listener) {
		negative = makeButton(columns, rows, asset, listener);
		layoutButtons();
	}

	/** Tile 0 normal, tile 1 while pressed; the release calls the listener. */
	private AnimatedSprite makeButton(int columns, int rows, String asset, final OnMyDialogClickListener listener) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		atlas.load();
		AnimatedSprite button = new AnimatedSprite(0, 0,
				BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, activity, asset, 0, 0, columns, rows),
				activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				if (event.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				} else if (event.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					listener.onMyClick();
				}
				return true;
			}
		};
		background.attachChild(button);
		return button;
	}

	/** Positive left, neutral middle, negative right, evenly spaced on the lower part of the background. */
	private void layoutButtons() {
		buttons.clear();
		for (AnimatedSprite b : new AnimatedSprite[] { positive, neutral, negative })
			if (b != null)
				buttons.add(b);
		float w = background.getWidth(), h = background.getHeight();
		for (int i = 0; i < buttons.size(); i++) {
			AnimatedSprite b = buttons.get(i);
			b.setPosition(w * (i + 1) / (buttons.size() + 1) - b.getWidth() / 2,
					Math.min(h * 0.75f - b.getHeight() / 2, h - b.getHeight()));
		}
	}

	public void showDialog() {
		if (hasParent())
			return;
		scene = engine.getScene();
		saved = new SmartList<ITouchArea>();
		saved.addAll(scene.getTouchAreas());
		scene.clearTouchAreas();
		scene.attachChild(this);
		for (AnimatedSprite b : buttons)
			scene.registerTouchArea(b);
	}

	public void dismissDialog() {
		if (!hasParent())
			return;
		for (AnimatedSprite b : buttons)
			scene.unregisterTouchArea(b);
		detachSelf();
		for (ITouchArea area : scene.getTouchAreas())
			if (!saved.contains(area))
				saved.add(area);
		scene.setTouchAreas(saved);
	}
}
