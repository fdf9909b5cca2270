/*
 * The in-app store activity. It first shows a loading scene with a moving sprite. The loading
 * scene's update handler then builds StoreScene and inAppScene and switches to the store once both
 * report their textures loaded. setScene switches between the store (1) and the purchase scene
 * (2), and Back from the purchase scene returns to the store. Purchases go through IabHelper: a
 * completed purchase of a known SKU is consumed, and only the consume callback grants the reward
 * through Prefs. The activity also manages looping background music, a FlurryAgent session and a
 * Handler that shows toasts for makeToast.
 */
package store;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.melvomex.monster.cakepop.Prefs;
import com.melvomex.monster.cakepop.Settings;
import com.tls.inAppV3.IabHelper;
import com.tls.inAppV3.IabResult;
import com.tls.inAppV3.Purchase;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.FixedStepEngine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class StoreActivity extends SimpleBaseGameActivity {
	/**
	 * Makes the loading scene's update handler create both scenes only on its first update.
	 */
	private boolean isAllSceenInitialized;
	private ZoomCamera camera;
	private Scene LoadingScene;
	private StoreScene mStoreScene;
	private inAppScene inappScene;
	Sprite LoadingBg;
	Music bgMusic;
	Sprite witch;
	Handler mHandler;
	 String msg;
	    /**
	     * Counts pauses. onResume acts only when this is above zero, so the first resume does not
	     * touch music or mStoreScene before they exist.
	     */
	    int resume_counter;
	    
	    // Debug log tag
	    public static final String TAG = "InAppActivity"; 

	    /**
	     * Passed to IabHelper during setup in onCreateResources.
	     */
	    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	    // The helper object
	    public IabHelper mHelper;
	    // Listener that's called when the purchase finishes
	    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	    /**
	     * Assigned in onCreateResources. mPurchaseFinishedListener calls consumeAsync with this
	     * listener, which then grants the reward.
	     */
	    public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
	   
	    /**
	     * onActivityResult sets this back to true when a result returns.
	     */
	    public boolean ClickEnabled = true;

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		// With 60 fixed steps per second, per-update movement is tied to time. The witch's 5 px
		// per update works out to about 300 px per second.
		return new FixedStepEngine(pEngineOptions, 60);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// A 540x960 portrait camera. FillResolutionPolicy stretches it to the screen, and every
		// layout size in this activity uses those units.
		this.camera = new ZoomCamera(0, 0, 540, 960);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON); 
		 engineOptions.getAudioOptions().setNeedsSound(true); 
	     engineOptions.getAudioOptions().setNeedsMusic(true);
	     // Prefs is set up here, before onCreateResources, because the billing listeners and the
	     // scenes read and write it.
	     Prefs.InitializePrefs(this);   	//Initializing preferences
	      // Created during activity creation, so handleMessage runs on the thread that built it.
	      // makeToast stores the text in this.msg and sends message 0, which shows that text as a
	      // short toast.
	      mHandler = new Handler() 
	         {  
	             public void handleMessage(Message msg) 
	             {  
	                 if(msg.what==0)
	                 {
	                 Toast.makeText(StoreActivity.this,StoreActivity.this.msg, Toast.LENGTH_SHORT).show();
	                 }
	             } 
	         };
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// Base paths must be set before any createFromAsset call, including the one just below for
		// Load.png.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("fonts/");
		/*Initializing Audio Path and loading Audio in memory*/
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		LoadingBg = new Sprite(0, 0,get_Sprite_region(540, 960, "Load.png"), getVertexBufferObjectManager());
		try {
			bgMusic=MusicFactory.createMusicFromAsset(getMusicManager(), this, "dec.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Music is created whatever the setting, but it loops and starts only when
		// Settings.MusicEnable is set.
		if(Settings.MusicEnable)
		{	bgMusic.setLooping(true);	
			bgMusic.play();
		}
		
		
		// Setup runs asynchronously. Its result is only logged, and a failure is reported through
		// complain().
		mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) 
            {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) 
                {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
                else
                {
                    Log.d(TAG, "Setup successful. Querying inventory.");
	            }
        	    }
        	    
            }
        );
        
        // Maps the consumed SKU to its reward: offer1 calls Prefs.setunlockAll(), and offer2 to
        // offer7 pass 200, 500, 1000, 2000, 4000 and 6000 to Prefs.setCoins. An unknown SKU or a
        // failed consume grants nothing.
        mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
    	    public void onConsumeFinished(Purchase purchase, IabResult result) {
    	        Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

    	        if (result.isSuccess()) {
    	            // successfully consumed, so grant the purchased item
    	            Log.d(TAG, "Consumption successful. Provisioning.");
    	            if(purchase.getSku().equals("monsterpop_offer1"))
    	            {
    	            	Prefs.setunlockAll();
    	            }
    	            else if(purchase.getSku().equals("monsterpop_offer2"))
    	            {
    	            	Prefs.setCoins(200);
    	            }
    	            else if(purchase.getSku().equals("monsterpop_offer3"))
    	            {
    	            	Prefs.setCoins(500);
    	            }
    	            else if(purchase.getSku().equals("monsterpop_offer4"))
    	            {
    	            	Prefs.setCoins(1000);
    	            }
    	            else if(purchase.getSku().equals("monsterpop_offer5"))
    	            {
    	            	Prefs.setCoins(2000);
    	            }
    	            else if(purchase.getSku().equals("monsterpop_offer6"))
    	            {
    	            	Prefs.setCoins(4000);
    	            }
    	            else if(purchase.getSku().equals("monsterpop_offer7"))
    	            {
    	            	Prefs.setCoins(6000);
    	            }
    	            
    	        }
    	        else {
    	            complain("Error while consuming: " + result);
    	        }
    	        Log.d(TAG, "End consumption flow.");
    	    }
    	};
    	// A failed purchase or a failed payload check stops with a log entry. Otherwise each of
    	// the seven known SKUs is consumed, and its reward comes only from the consume callback. A
    	// purchase of any other SKU is neither consumed nor rewarded.
    	mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	        {
	            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

	            if (result.isFailure()) {
	                complain("Error purchasing: " + result);
	                return;
	            }
	            // verifyDeveloperPayload returns true for every purchase, so only
	            // result.isFailure() can stop here.
	            if (!verifyDeveloperPayload(purchase)) 
	            {
	                complain("Error purchasing. Authenticity verification failed.");
	                return;
	            }

	            Log.d(TAG, "Purchase successful.");
	            Log.d(TAG, "Purchase is "+ purchase.getSku()+". Starting item consumption.");
	            if(purchase.getSku().equals("monsterpop_offer1"))
	            {
	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            }
	            else if(purchase.getSku().equals("monsterpop_offer2"))
	            {
	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            }
	            else if(purchase.getSku().equals("monsterpop_offer3"))
	            {
	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            }
	            else if(purchase.getSku().equals("monsterpop_offer4"))
	            {
	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            }
	            else if(purchase.getSku().equals("monsterpop_offer5"))
	            {
	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            }
	            else if(purchase.getSku().equals("monsterpop_offer6"))
	            {
	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            }
	            else if(purchase.getSku().equals("monsterpop_offer7"))
	            {
	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            }
	        }
    	};
	}

	@Override
	protected Scene onCreateScene() {
		this.LoadingScene = new Scene();
		LoadingScene.attachChild(LoadingBg);
		
		// Moves 5 units right on each managed update, with no limit or wrap. It is visible only
		// while the loading scene is current.
		witch = new Sprite(0, 155, get_Sprite_region(322, 244, "witch.png"), getVertexBufferObjectManager()){
			protected void onManagedUpdate(float pSecondsElapsed) {
				witch.setPosition(witch.getX()+5, witch.getY());
				super.onManagedUpdate(pSecondsElapsed);
			}};
			LoadingScene.attachChild(witch);
		// The first update creates both scenes; later updates poll their texture-loaded flags.
		// Because this handler belongs to the loading scene, it stops running once the engine
		// switches to mStoreScene.
		LoadingScene.registerUpdateHandler(new IUpdateHandler(){

			public void onUpdate(float pSecondsElapsed) {
				if(!isAllSceenInitialized){
					isAllSceenInitialized=true;
					mStoreScene = new StoreScene(StoreActivity.this);
					inappScene = new inAppScene(StoreActivity.this);
				}else if(mStoreScene.isAllTexuresLoaded() && inappScene.isAllTexuresLoaded())
					mEngine.setScene(mStoreScene);
					
			}

			public void reset() {	
			}});
		return LoadingScene;
	}
		/**
		 * 1 shows the store and refreshes its coin text so rewards granted on the other scene
		 * appear. 2 shows the purchase scene, and any other value changes nothing.
		 */
		public void setScene(int what)
		{
			if( what == 1){
				mEngine.setScene(mStoreScene);
				mStoreScene.UpdateCoinText();
			}
			else if( what == 2 ){
				mEngine.setScene(inappScene);
				
			}
		}
		
		/**
		 * Each call creates and loads a separate atlas of the given size with premultiplied-alpha
		 * bilinear filtering, and places the asset at its top-left corner.
		 */
		public TextureRegion get_Sprite_region(int width, int height, String name) {
			BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(), width, height,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			bgTex.load();
			TextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(bgTex, getAssets(), name, 0, 0);

			return textureRegion;
		}
		/**
		 * The asset is split into col x row equal tiles across the width x height atlas. For
		 * example, 400x100 with 4 by 1 gives four 100x100 frames.
		 */
		public TiledTextureRegion get_animatedSprite_region(int width, int height, String name, int col, int row) {
			BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(), width, height,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			bgTex.load();
			TiledTextureRegion animatedTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(bgTex, getAssets(), name, 0, 0, col, row);

			return animatedTextureRegion;
		}
		/**
		 * A Flurry session starts on each start, along with a page view and a "Store" event,
		 * before super.onStart().
		 */
		protected void onStart() {

			FlurryAgent.onStartSession( this, Settings.FlurryID);
			FlurryAgent.setUseHttps(true);
			FlurryAgent.onPageView();
			FlurryAgent.logEvent("Store");
			super.onStart();
		}
		@Override
		protected synchronized void onResume() {
			// Exceptions here are swallowed, so a missing scene or music object cannot stop
			// super.onResume() from running.
			if (resume_counter > 0) 
			{
				try
				{
				if(Settings.MusicEnable)
					bgMusic.play();
					mStoreScene.UpdateCoinText();
				}
				catch (Exception e) {
				}
			}
			
			super.onResume();
		}
		@Override
		protected void onPause() {
			// Counting pauses lets onResume tell a return to the activity from the first launch.
			resume_counter++;
			if(bgMusic!=null)
				bgMusic.pause();
			super.onPause();
		}
		@Override
		public void onBackPressed() {
			try
			{
				// From the purchase scene, Back returns to the store and skips
				// super.onBackPressed. From any other scene it finishes the activity and then
				// calls super.
				if(this.mEngine.getScene()==inappScene)
				{
						setScene(1);
						return;
				}
				else
				{
					finish();
				}
			}
			catch (Exception e) {
			}
			super.onBackPressed();
		}
		/*
	      * The developer payload is not checked; every purchase is accepted.
	      */
	    boolean verifyDeveloperPayload(Purchase p) 
	    {
	        p.getDeveloperPayload();

	        return true;
	    }

	 
	    /**
	     * Errors are only written to the log under TAG; nothing is shown to the user.
	     */
	    void complain(String message) 
	    {
	        Log.e(TAG, "****Error: " + message);
	    }
	   
	    public void makeToast(String msg)
	    {  
	        this.msg = msg;
	        this.mHandler.sendEmptyMessage(0);  
	    }
	    /**
	     * Returns true when either the mobile or the Wi-Fi connection reports CONNECTED, and false
	     * otherwise. Any exception also yields false, such as a null NetworkInfo for a connection
	     * type the device lacks.
	     */
	    public final boolean isInternetOn() 
	    {
	        boolean ret = false;

	        try 
	        {
	        	ConnectivityManager connec =  (ConnectivityManager)getSystemService(this.CONNECTIVITY_SERVICE);
	        	if( connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTED || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTED )
	        	{
	        		ret = true ;
	        	}
	        	else if( connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.DISCONNECTED || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.DISCONNECTED ) 
	        	{
	        		ret = false ;
	            }  
	        }
	        catch(Exception e)
	        {            
	            ret = false;
	        }

	        return ret;
	    }
	    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	    {
	        // Billing results go to mHelper first. Other results are passed to the superclass.
	        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	        ClickEnabled = true;
	        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) 
	        {
	            // not handled, so handle it ourselves (here's where you'd
	            // perform any handling of activity results not related to in-app
	            // billing...
	            super.onActivityResult(requestCode, resultCode, data);
	        }
	        else 
	        {
	            Log.d(TAG, "onActivityResult handled by IABUtil.");
	        }
	    }

	    // Request code
	    static final int RC_REQUEST = 10001;
}
