/*
 * Draws a live wallpaper background through a rippling mesh, cross-fades between the chosen
 * backgrounds, shifts the view by accelerometer readings, and layers particles, touch effects and
 * a foreground whose alpha is cut where the finger has been. a() loads sounds, shaders and
 * textures, then calls applyPreferences() to read settings and rebuild the main shader, and
 * updateLayout() to size groups and meshes. a(int, int) repeats those two steps when settings or
 * size change. Each b() frame sleeps to RenderThrottle.frameInterval, steps the wave simulation,
 * binds background textures and draws in layers. The touch, drag and scroll handlers,
 * SensorListener and RippleCallback all switch RenderThrottle sources on and off through shared
 * fields.
 */
package com.zaldavia.tiger;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.os.Build;
import android.preference.PreferenceManager;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.f;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.graphics.g2d.y;
import com.badlogic.gdx.graphics.glutils.m;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.o;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.aa;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.a_2;
import com.livewallpaper.AssetTextureData;
import com.livewallpaper.BackgroundTextures;
import com.livewallpaper.ColorMatrix;
import com.livewallpaper.ParticleField;
import com.livewallpaper.ParticleMotion;
import com.livewallpaper.RenderSource;
import com.livewallpaper.RenderThrottle;
import com.livewallpaper.RippleGrid;
import com.livewallpaper.ShaderBuilder;
import com.livewallpaper.ShaderFeature;
import com.livewallpaper.WallpaperState;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 透明水波紋壁紙渲染器
 * 負責管理壁紙的所有渲染與互動效果
 * 包含著色器管理、粒子系統、水波紋系統與視差效果
 */
public final class WallpaperRenderer implements c_2, com.badlogic.gdx.d.b, WallpaperCallback {

	/**
	 * 設定值存取
	 */
	SharedPreferences prefs;
	
	/**
	 * 觸控水波紋音效編號
	 */
	int rippleSoundIndex;
	/**
	 * 水波紋大小
	 */
	int rippleSize;
	/**
	 * 目前使用的顏色
	 */
	int colorIndex;

	/**
	 * 是否開啟省電模式
	 */
	boolean savingMode;
	/**
	 * 是否自動變換顏色
	 */
	boolean autoColor;
	/**
	 * 是否開啟反轉色彩
	 */
	boolean invertColor;
	/**
	 * 是否隨桌面捲動背景
	 */
	boolean scrollEnabled;
	/**
	 * 是否開啟視差效果
	 */
	boolean parallaxEnabled;
	/**
	 * 是否開啟觸控特效
	 */
	boolean effectEnabled;
	/**
	 * 是否開啟前景
	 */
	boolean foregroundEnabled;

	/**
	 * 水波紋系統
	 */
	RippleGrid waveGrid;
	/**
	 * 水波紋網格
	 */
	f rippleMesh;

	
	/**
	 * Offsets passed to waveGrid.updateMesh each frame; b() computes them from rippleGroup's
	 * movement away from groupOriginX/Y, plus the parallax term, times inverseGroupWidth/Height.
	 */
	float rippleOffsetX;
	float rippleOffsetY;
	/**
	 * Position of rippleGroup recorded by updateLayout(); b() measures scroll movement as the
	 * current f_3/g_3 minus these values.
	 */
	float groupOriginX;
	float groupOriginY;
	/**
	 * Reciprocals of rippleGroup's h_3 and i taken in updateLayout(), so b() multiplies instead of
	 * dividing each frame.
	 */
	float inverseGroupWidth;
	float inverseGroupHeight;
	/** 螢幕短邊與長邊的比例 */
	float aspectRatio;
	/**
	 * 背景長寬縮放
	 */
	float scale;
	/**
	 * 背景亮度
	 */
	int brightness;
	/**
	 * 捲動背景時的分段數
	 */
	int gridSize;



	/**
	 * 背景縮放矩陣
	 */
	Matrix4 scaleMatrix;
	boolean scrollLock;
	/**
	 * Cross-fade progress. b() raises it by g.b.c()/3 once all textures are loaded and sends it
	 * clamped to 0.001..0.999 as u_alpha. Above 5 it moves to the next pair. It is held at -0.5
	 * while only one background is in use or the rest are still loading.
	 */
	float transitionProgress;
	/**
	 * Positions in backgroundIndices and textureSet of the outgoing and incoming background;
	 * targetIndex is always currentIndex + 1, wrapped to 0.
	 */
	int currentIndex;
	int targetIndex;
	
	/**
	 * Background ids (values in backgroundIndices, not positions) of the pair on screen;
	 * applyPreferences() uses them to move this pair to the front of a new selection.
	 */
	int currentBackground;
	int nextBackground;


	// ========== 背景系統 ==========
	
	/** 背景索引陣列（儲存使用者選擇的背景圖） */
	int[] backgroundIndices;
	/** 背景總數 */
	int backgroundCount;

	// ========== 使用者設定 ==========
	/** 音效類型（0=關閉, 1=觸控, 2=常態播放） */
	int soundType;
	/** 是否開啟本地圖片載入 */
	boolean localImage;
	/** 是否開啟水波紋效果 */
	boolean rippleEnabled;
	/** 是否在拖曳時產生水波紋 */
	boolean rippleTouchEnabled;
	/** 是否開啟粒子效果 */
	boolean particlesEnabled;
	/** 是否允許粒子跟隨觸控 */
	boolean particleTouch;
	/** 粒子運動路徑編號 */
	int particlePathIndex;
	/** 粒子數量 */
	int particleQuantity;
	/** 粒子大小 */
	float particleSize;
	/** 粒子移動速度 */
	float particleSpeed;

	// ========== 點擊/手指軌跡系統 ==========
	Matrix4 pointTransform;
	/**
	 * Finger marks in the -1..1 range of the screen; the third value of each is written to the
	 * buffer as a_position.z, which pointShader uses as the dot's alpha.
	 */
	ArrayDeque<aa> touchPoints;
	/**
	 * Used as gl_PointSize by pointShader; updateLayout() sets it from the larger g.b value, and
	 * drags add a point only after moving more than a quarter of it.
	 */
	float pointSize;
	/** 上一幀的時間戳記（毫秒） */
	long lastFrameTime;
	/**
	 * Subtracted from the foreground alpha in blendShader. d() resets it to 0.618, and
	 * drawTouchPoints() lowers it by g.b.c()/6 each frame. It is sent as 0 once it goes negative.
	 */
	float fadeAlpha;
	
	/**
	 * playRandomSound() counts this up by g.b.c() to 8 and only plays, then resets to 0, once it
	 * has reached 8.
	 */
	float soundTimer;
	/**
	 * Latch shared with SensorListener, which sets it on tilt and clears it on calm; b(x, y) also
	 * sets it when it starts a touch effect.
	 */
	boolean touchActive;
	/**
	 * Counts up by g.b.c() in b(); at 6 or more a random ripple is added and it restarts at 0.
	 */
	float rippleTimer;
	/**
	 * Set to 2 by every accepted addRipple() and lowered each frame in b(); while it is below 0
	 * b() keeps the RIPPLE source switched off.
	 */
	float gestureTimer;
	
	/**
	 * b(x, y) switches EFFECT on for a drag only while this is false.
	 */
	boolean effectTouched;
	
	/**
	 * Exponential moving average of sensorX, sensorY and sensorZ, updated each frame in b() with
	 * weight 0.1 on the new reading.
	 */
	float[] smoothedSensor;
	/**
	 * Screen position of the last drag point queued into touchPoints, used for the
	 * quarter-pointSize spacing test.
	 */
	float lastDragX;
	float lastDragY;
	
	// ========== 渲染系統 ==========
	/** 觸控特效繪製批次 */
	y spriteBatch;
	/** 觸控特效範本（item/item.p） */
	i effectTemplate;
	/** 觸控特效物件池 */
	j effectPool;
	/** 進行中的觸控特效 */
	a_2 activeEffects;
	/** 背景主著色器程式 */
	m mainShader;
	/** 點描繪著色器（用於觸控點視覺回饋） */
	m pointShader;
	/** 前景遮罩混合著色器 */
	m blendShader;
	/** 幀緩衝區（離屏渲染） */
	com.badlogic.gdx.graphics.glutils.d frameBuffer;

	// 著色器屬性位置
	int texture0Location;
	/**
	 * mainShader locations, looked up again after every rebuild in applyPreferences(), because the
	 * compiled uniforms depend on the features chosen.
	 */
	int texture1Location;
	int projTransLocation;
	int mat4Location;
	int lightLocation;
	int alphaLocation;
	/**
	 * pointShader locations, looked up once in a().
	 */
	int pointPositionLocation;
	int pointSizeLocation;
	int pointTransLocation;
	/**
	 * blendShader locations, looked up once in a(); blendTransform is created there and not
	 * changed anywhere in this class.
	 */
	int blendProjTransLocation;
	int blendTexture0Location;
	int blendTexture1Location;
	int blendAlphaLocation;
	Matrix4 blendTransform;

	// ========== 舞台系統 ==========
	/** 舞台管理器，管理所有場景元素 */
	com.badlogic.gdx.f.a.h stage;
	/** 背景群組 */
	e rippleGroup;
	/** 背景內容群組 */
	e contentGroup;
	/** 粒子群組 */
	e spriteGroup;
	
	/** 粒子效果系統 */
	ParticleField particleEffect;

	// ========== 2D 幾何 ==========
	/** 前景網格產生器 */
	RippleGrid foregroundGrid;
	/** 前景網格 */
	f foregroundMesh;

	// ========== GPU 紋理資源 ==========
	/** 管理所有背景紋理的管理器 */
	BackgroundTextures textureSet;
	/** 前景紋理 */
	n foregroundTexture;
	/** 粒子紋理 */
	n particleTexture;

	// ========== 音效系統 ==========
	/** 觸控音效 */
	com.badlogic.gdx.b.c drop1Sound;
	/**
	 * drop1Sound, drop2Sound and panSound play on touch-down when rippleSoundIndex is 1, 2 or 3;
	 * any other value plays none.
	 */
	com.badlogic.gdx.b.c drop2Sound;
	com.badlogic.gdx.b.c panSound;
	/** 隨機播放的環境音效 */
	com.badlogic.gdx.b.c[] rippleSounds;

	// ========== 中繼狀態 ==========
	/** 上次觸控的螢幕座標 X */
	float lastTouchX;
	/** 上次觸控的螢幕座標 Y */
	float lastTouchY;
	/** 水波紋中心點（網格座標） */
	aa ripplePoint;
	
	/** 傳感器 X 軸加速度 */
	public static float sensorX = 0;
	/** 傳感器 Y 軸加速度 */
	public static float sensorY = 0;
	/** 傳感器 Z 軸加速度 */
	public static float sensorZ = 0;
	/** 傳感器時間戳記（毫秒） */
	public static long lastSensorTime = 0;


	/** 應用上下文 */
	Context context;
	/** 套件名稱 */
	String packageName;

	/** Android 傳感器管理器（用於視差偏移計算） */
	SensorEventListener sensorListener;
	/**
	 * Set once in the constructor. The listener is registered in applyPreferences() and d() when
	 * parallax is on, and unregistered in c().
	 */
	final SensorManager sensorManager;
	final Sensor accelerometer;

	/** 隨機數生成器（用於隨機事件） */
	Random random;
	/** 背景圖片名稱前綴 */
	String texturePrefix;
	/** 背景圖片磁碟副檔名（.jpg 或 .etc1） */
	String textureExtension;
	
	/**
	 * Sets defaults only; textures, shaders and meshes wait for a(). The constructor also stores
	 * this instance in LwpService.callbackHolder.callback.
	 */
	WallpaperRenderer(Context context) {
		this.sensorListener = new SensorListener(this);
		this.texturePrefix = "texture";
		this.textureExtension = ".jpg";

		this.scale = 1.0f;
		this.savingMode = false;
		this.scrollEnabled = false;
		this.gridSize = 4;

		// 初始化物件
		this.scaleMatrix = new Matrix4();
		this.lastTouchX = 0f;
		this.lastTouchY = 0f;
		this.ripplePoint = new aa();
		this.random = new Random();
		this.scrollLock = false;
		this.transitionProgress = -0.5f;
		this.currentIndex = 0;
		this.targetIndex = 0;
		this.currentBackground = 0;
		// The first pair is background id 0 fading to id 1; applyPreferences() uses these ids to
		// order a new selection.
		this.nextBackground = 1;

		// Eight slots that applyPreferences() replaces with the real selection.
		this.backgroundIndices = new int[8];
		this.backgroundCount = 1;
		this.pointTransform = new Matrix4();
		this.touchPoints = new ArrayDeque<>();

		this.pointSize = 50.0f;
		this.fadeAlpha = 0.618f;
		
		// Starting at 8 lets the first call of playRandomSound(true) play at once.
		this.soundTimer = 8.0f;
		this.touchActive = false;
		this.rippleTimer = 0.0f;
		this.gestureTimer = 2.0f;
		this.effectTouched = false;
		this.smoothedSensor = new float[] { 0.0f, 0.0f, 0.0f };
		this.lastDragX = 0.0f;
		this.lastDragY = 0.0f;
		
		this.context = context;

		this.packageName = this.context.getPackageName();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		
		this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		LwpService.callbackHolder.callback = this;
	}
	
	/**
	 * 壁紙暫停時呼叫 (轉由其他軟體使用)
	 */
	@Override
	public final void c() {
		// 距上次傳感器時間超過 2 秒時，取消註冊監聽器以節省電力
		if (System.currentTimeMillis() - WallpaperRenderer.lastSensorTime > 2000L) {
			try {
				this.sensorManager.unregisterListener(
					this.sensorListener,
					this.accelerometer
					);
			} catch (Exception ex) {
				// 監聽器可能已被移除，忽略異常
			}
		}

	}
	
	/**
	 * 壁紙還原時呼叫 (從其他軟體轉回來時使用)
	 */
	@Override
	public final void d() {
		if (this.parallaxEnabled)
			this.sensorManager.registerListener(
				this.sensorListener,
				this.accelerometer,
				SensorManager.SENSOR_DELAY_GAME);
	
		// After a resume the foreground alpha is capped at 1 - 0.618 = 0.382, and it comes back
		// fully once g.b.c() has summed to about 3.7 (0.618 × 6).
		this.fadeAlpha = 0.618f;
	}
	
	/**
	 * 壁紙建立時呼叫
	 */
	@Override
	public final void a() {
		// All setup below runs only when the package name is 25 characters long; otherwise none of
		// the resources are created.
		if (this.packageName.length() == 25) {
			// Set b with .etc1 files is chosen when both g.b values are at most 940; for example,
			// 720 and 900 pick b, while 1080 and 900 pick set a with .jpg.
			if (g.b.b() <= 940 && g.b.a() <= 940) {
				this.texturePrefix = "texture/b";
				this.textureExtension = ".etc1";
			} else {
				this.texturePrefix = "texture/a";
				this.textureExtension = ".jpg";
			}

			this.particleTexture = new n(new AssetTextureData("item/item.png", context, 76));
			this.particleTexture.a(o.Linear, o.Linear);

			// 載入音效資源
			drop1Sound = g.c.a(g.e.b("sound/drop1.ogg"));
			drop2Sound = g.c.a(g.e.b("sound/drop2.ogg"));
			panSound   = g.c.a(g.e.b("sound/pan.ogg"));

			// 音效
			rippleSounds = new com.badlogic.gdx.b.c[4];
			rippleSounds[0] = g.c.a(g.e.b("sound/a.ogg"));
			rippleSounds[1] = g.c.a(g.e.b("sound/b.ogg"));
			rippleSounds[2] = g.c.a(g.e.b("sound/c.ogg"));
			rippleSounds[3] = g.c.a(g.e.b("sound/d.ogg"));

			this.textureSet = new BackgroundTextures(context, this.packageName.length());

			this.foregroundTexture = new n(new AssetTextureData(
					this.texturePrefix + "g.png", context, 19));
			
			m.a = false;
			// The vertex stage reads the dot alpha from a_position.z and multiplies a_position *
			// u_pointjTrans in row-vector order, unlike the other shaders. The fragment stage
			// paints black at that alpha inside radius 0.5 of gl_PointCoord and transparent
			// outside, which gives round dots.
			this.pointShader = new m(
					"precision lowp float;\nattribute vec4 a_position;\nattribute vec2 a_texCoord0;\nvarying float v_alpha;\nuniform mat4 u_pointjTrans;\nuniform float u_size;\nvoid main() {\n   v_alpha = a_position.z;\n   gl_PointSize = u_size;\n   gl_Position = a_position * u_pointjTrans ;\n}",
					"precision lowp float;\nvarying float v_alpha;\nvarying vec2 v_texCoords;\nvoid main() {\n   float dist = distance(gl_PointCoord.xy, vec2(0.5,0.5));\n   if (dist<0.5) gl_FragColor = vec4(0.0,0.0,0.0,v_alpha);\n   else gl_FragColor = vec4(0.0,0.0,0.0,0.0);}");
			this.pointPositionLocation = this.pointShader
					.b("a_position");
			this.pointSizeLocation = this.pointShader.c("u_size");
			this.pointTransLocation = this.pointShader.c("u_pointjTrans");
			// The output alpha is the foreground alpha times one minus the mask alpha from
			// u_texture1, minus u_alpha. For example, foreground 1.0, mask 0.75 and u_alpha 0.1
			// give 0.15, and a full mask removes the foreground.
			this.blendShader = new m(
					"precision lowp float;\nattribute vec4 a_position;\nattribute vec2 a_texCoord0;\nvarying vec2 v_texCoord;\nuniform mat4 u_projTrans;\nvoid main(){\n   v_texCoord = a_texCoord0;\n   gl_Position = u_projTrans * a_position;\n}",
					"precision lowp float;\nvarying vec2 v_texCoord;\nuniform sampler2D u_texture0;\nuniform sampler2D u_texture1;\nuniform float u_alpha;\nvoid main() {\n\tvec4 texColor0 = texture2D(u_texture0, v_texCoord);\n\tfloat alpha =1.0 - texture2D(u_texture1, v_texCoord).a;\n\ttexColor0.a =  texColor0.a * alpha - u_alpha;\n\tgl_FragColor = texColor0;\n}");

			this.blendTransform = new Matrix4();
			this.blendProjTransLocation = this.blendShader
					.c("u_projTrans");
			this.blendTexture0Location = this.blendShader
					.c("u_texture0");
			this.blendTexture1Location = this.blendShader
					.c("u_texture1");
			this.blendAlphaLocation = this.blendShader
					.c("u_alpha");

			// The frame buffer is square, with side equal to the larger g.b value. For example,
			// 1080 and 1920 give 1920 × 1920 and an aspectRatio of 0.5625.
			int fbSize = Math.max(g.b.a(),
					g.b.b());
			this.aspectRatio = (float) Math.min(
					g.b.a(), g.b.b()) / fbSize;
			this.frameBuffer = new com.badlogic.gdx.graphics.glutils.d(
					k.RGBA8888, fbSize, fbSize);

			
			this.spriteBatch = new y();
			this.effectTemplate = new i();
			// The template is loaded from item/item.p with images from the item folder; effectPool
			// hands out copies for each drag in b(x, y).
			this.effectTemplate.a(g.e.b("item/item.p"),
					g.e.b("item"));
			this.effectPool = new j(
					this.effectTemplate);
			this.activeEffects = new a_2();

			
			// waveGrid is stepped each frame in b(); foregroundGrid only supplies the mesh for the
			// foreground pass and is never stepped.
			this.waveGrid = new RippleGrid();
			this.foregroundGrid = new RippleGrid();

			// 初始化舞台系統
			this.stage = new com.badlogic.gdx.f.a.h();
			this.rippleGroup = new e();
			this.contentGroup = new e();
			this.spriteGroup = new e();
			
			// 應用使用者設定
			applyPreferences();
			// updateLayout() must come after applyPreferences(), which loads the textures it
			// reads. Both need the stage, groups and textureSet created above.
			updateLayout();

			// GL_CULL_FACE with GL_FRONT discards front-facing triangles, counter-clockwise by GL
			// default, for every later draw.
			g.g.glEnable(GLES20.GL_TEXTURE_2D);
			g.g.glEnable(GLES20.GL_CULL_FACE);
			g.g.glCullFace(GLES20.GL_FRONT);

			g.d.a(new com.badlogic.gdx.d.a(this));
		}
	}

	/**
	 * 壁紙尺寸改變時呼叫
	 */
	@Override
	public final void a(final int w, final int h) {
		g.g.glViewport(
			0,
			0,
			w,
			h);
		
		// Setting scrollReady here lets offsetChanged() accept scrolling again even if a
		// RippleCallback from an earlier move has not run.
		WallpaperState.scrollReady = true;

		// A settings change re-reads everything and lays out again. A size change alone only lays
		// out again. The same size with no change does nothing past the viewport.
		if (WallpaperState.settingsChanged) {
			WallpaperState.setScreenSize(w, h);
			applyPreferences();
			updateLayout();
		} else if (WallpaperState.screenWidth != w
				|| WallpaperState.screenHeight != h) {
			
			WallpaperState.setScreenSize(w, h);
			updateLayout();
		}
	}

	/**
	 * Clears the scene and reads every setting, falling back to its default when reading or
	 * parsing throws. It then picks the active RenderThrottle sources, compiles the main shader
	 * from the features in use, loads textures and particles, and refills the stage. It ends by
	 * clearing WallpaperState.settingsChanged so a(int, int) does not run it again for the same
	 * change.
	 */
	private void applyPreferences(){
		// ========== 場景清空 ==========
		stage.d();
		stage.b();
		rippleGroup.c();
		contentGroup.c();
		spriteGroup.c();

		// ========== 讀取使用者設定 ==========
		
		// 省電模式設定
		try {
			// SharedPreferences throws ClassCastException when a key holds another type, so each
			// read falls back to its default instead of failing the whole rebuild.
			this.savingMode = prefs.getBoolean("settings_saving_key", false);
		} catch (Exception e) {
			this.savingMode = false;
		}

		// 調整亮度設定
		try {
			this.brightness = prefs.getInt("settings_Brightness_key", 10);
		} catch (Exception e) {
			this.brightness = 10;
		}

		// 捲動設定
		try {
			this.scrollEnabled = prefs.getBoolean("settings_scroll_key", true);
		} catch (Exception e) {
			this.scrollEnabled = true;
		}

		// 視差效果設定
		try {
			this.parallaxEnabled = prefs.getBoolean("settings_parallax_key", true);
		} catch (Exception e) {
			this.parallaxEnabled = true;
		}

		// Above API 10 the selection is a string set; below that it is one string joined by
		// _Orz3_. A missing, empty or unparsable selection becomes all eight ids 0–7, and a valid
		// one is sorted ascending, e.g. {"5", "2"} gives [2, 5].
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			try {
				Set<String> multiSelect = prefs.getStringSet("settings_bg_multiselect_key", null);
				if (multiSelect == null) {
					this.backgroundIndices = new int[8];
					for (int i = 0; i < this.backgroundIndices.length; i++) {
						this.backgroundIndices[i] = i;
					}
				} else if (multiSelect.isEmpty()) {
					this.backgroundIndices = new int[8];
					for (int i = 0; i < this.backgroundIndices.length; i++) {
						this.backgroundIndices[i] = i;
					}
				} else {
					this.backgroundIndices = new int[multiSelect.size()];
					Iterator<String> iter = multiSelect.iterator();
					int idx = 0;
					while (iter.hasNext()) {
						this.backgroundIndices[idx] = Integer.parseInt(iter.next());
						idx++;
					}
					Arrays.sort(this.backgroundIndices);
				}
			} catch(Exception e) {
				this.backgroundIndices = new int[8];
				for (int i = 0; i < this.backgroundIndices.length; i++) {
					this.backgroundIndices[i] = i;
				}
			}
		} else {
			try {
				String multiSelect = prefs.getString("settings_bg_multiselect_key", "");
				String[] arrSplit = multiSelect.split("_Orz3_");
				// Splitting an empty string gives one empty item, never an empty array, so an
				// empty setting reaches parseInt, throws, and the catch restores ids 0–7.
				if (arrSplit.length > 0) {
					List<String> items = Arrays.asList(arrSplit);
					Iterator<String> iter = items.iterator();
					this.backgroundIndices = new int[items.size()];
					int idx = 0;
					while (iter.hasNext()) {
						this.backgroundIndices[idx] = Integer.parseInt(iter.next());
						idx++;
					}
					
					Arrays.sort(this.backgroundIndices);
				}  else {
					this.backgroundIndices = new int[8];
					for (int i = 0; i < this.backgroundIndices.length; i++) {
						this.backgroundIndices[i] = i;
					}
				}
			} catch(Exception e) {
				this.backgroundIndices = new int[8];
				for (int i = 0; i < this.backgroundIndices.length; i++) {
					this.backgroundIndices[i] = i;
				}
			}
		}
		// Moves currentBackground to slot 0 and nextBackground to slot 1, or slot 0 when only one
		// id exists, so the pair on screen survives a reselection. Example: [0, 2, 4] with current
		// 2 and next 4 becomes [2, 0, 4] at i = 1, then [2, 4, 0] at i = 2.
		for (int i = 0; i < this.backgroundIndices.length; i++) {
			if (this.backgroundIndices[i] == this.currentBackground) {
				int tmp = this.backgroundIndices[0];
				this.backgroundIndices[0] = this.backgroundIndices[i];
				this.backgroundIndices[i] = tmp;
			}
			
			if (this.backgroundIndices[i] == this.nextBackground) {
				if (this.backgroundIndices.length > 1) {
					int tmp = this.backgroundIndices[1];
					this.backgroundIndices[1] = this.backgroundIndices[i];
					this.backgroundIndices[i] = tmp;
				} else {
					int tmp = this.backgroundIndices[0];
					this.backgroundIndices[0] = this.backgroundIndices[i];
					this.backgroundIndices[i] = tmp;
				}
			}
		}
		// The fade restarts from slot 0 toward slot 1; with a single id, targetIndex wraps to 0
		// and both positions name the same texture.
		this.currentIndex = 0;
		this.targetIndex = 1;

		backgroundCount = backgroundIndices.length;

		if (this.targetIndex >= backgroundCount)
			this.targetIndex = 0;
		
		// 音效設定
		try {
			// Sound type 2 plays random sounds from the frame loop and type 1 on touch-down; an
			// unparsable value turns sounds off.
			this.soundType = Integer.parseInt(prefs.getString(
				"settings_sound_select_key", "0"));
		} catch (Exception e) {
			this.soundType = 0;
		}
		
		try {
			this.foregroundEnabled = prefs.getBoolean("settings_fg_key", true);
		} catch (Exception e) {
			this.foregroundEnabled = true;
		}
		
		// 使用本地圖片設定
		try {
			this.localImage = prefs.getBoolean("settings_localimage_key", false);
		} catch (Exception e) {
			this.localImage = false;
		}
		
		// 水波紋效果設定
		try {
			this.rippleEnabled = prefs.getBoolean("settings_ripple_key", true);
		} catch (Exception e) {
			this.rippleEnabled = true;
		}
		
		// 拖曳產生水波紋設定
		try {
			this.rippleTouchEnabled = prefs.getBoolean("settings_ripple_drag", true);
		} catch (Exception e) {
			this.rippleTouchEnabled = true;
		}
		
		// 水波紋音效設定
		try {
			this.rippleSoundIndex = Integer.parseInt(prefs.getString(
					"settings_ripple_sound_select", "0"));
		} catch (Exception e) {
			this.rippleSoundIndex = 0;
		}
		
		// 水波紋大小設定
		try {
			// The ripple size sets the grid resolution for both createMesh and the touch-to-grid
			// mapping in addRipple(), so the two stay in step.
			this.rippleSize = Integer.parseInt(prefs.getString(
					"settings_ripple_size_key", "55"));
		} catch (Exception e) {
			this.rippleSize = 55;
		}
		
		// 反轉色彩設定
		try {
			this.invertColor = prefs.getBoolean("settings_invert_color_key", false);
		} catch (Exception e) {
			this.invertColor = false;
		}
		
		// 自動切換顏色設定
		try {
			this.autoColor = prefs.getBoolean("settings_auto_color_key", false);
		} catch (Exception e) {
			this.autoColor = false;
		}

		// 顏色選擇設定
		try {
			this.colorIndex = Integer.parseInt(prefs.getString(
					"settings_color_select_key", "0"));
		} catch (Exception e) {
			this.colorIndex = 0;
		}
		
		// 粒子系統設定
		try {
			this.particlesEnabled = prefs.getBoolean("settings_particle_key", true);
		} catch (Exception e) {
			this.particlesEnabled = true;
		}
		
		// 粒子允許碰觸設定
		try {
			this.particleTouch = prefs.getBoolean("settings_particle_touch_key", true);
		} catch (Exception e) {
			this.particleTouch = true;
		}
		
		// 粒子運動路徑設定
		try {
			this.particlePathIndex = Integer.parseInt(prefs.getString(
					"settings_particle_path_key", "0"));
		} catch (Exception e) {
			this.particlePathIndex = 0;
		}
		
		// 粒子數量設定
		try {
			this.particleQuantity = Integer.parseInt(prefs.getString(
					"settings_particle_quantity", "50"));
		} catch (Exception e) {
			this.particleQuantity = 50;
		}
		
		// 粒子大小設定
		try {
			this.particleSize = Float.parseFloat(prefs.getString(
					"settings_particle_size", "1.0"));
		} catch (Exception e) {
			this.particleSize = 1.0f;
		}
		
		// 粒子移動速度設定
		try {
			this.particleSpeed = Float.parseFloat(prefs.getString(
					"settings_particle_speed", "5"));
		} catch (Exception e) {
			this.particleSpeed = 5.0f;
		}
		
		// 觸控特效設定
		try {
			this.effectEnabled = prefs.getBoolean("settings_effect_key", false);
		} catch (Exception e) {
			this.effectEnabled = false;
		}

		// ========== 根據設定啟用各項渲染來源 ==========
		
		// 捲動開關
		if (this.scrollEnabled && !this.savingMode) {
			// Scroll, parallax, ripple and touch effect sources stay off in saving mode;
			// transition, auto color and particles follow only their own settings.
			RenderThrottle.setActive(RenderSource.SCROLL, true);
		} else {
			RenderThrottle.setActive(RenderSource.SCROLL, false);
		}

		// 視差效果開關
		if (this.parallaxEnabled && !this.savingMode) {
			RenderThrottle.setActive(RenderSource.PARALLAX, true);
		} else {
			RenderThrottle.setActive(RenderSource.PARALLAX, false);
		}

		// 背景轉換開關
		if (this.backgroundCount > 1) {
			RenderThrottle.setActive(RenderSource.TRANSITION, true);
		} else {
			RenderThrottle.setActive(RenderSource.TRANSITION, false);
		}

		// 水波紋效果開關
		if (this.rippleEnabled && !this.savingMode) {
			RenderThrottle.setActive(RenderSource.RIPPLE, true);
		} else {
			RenderThrottle.setActive(RenderSource.RIPPLE, false);
		}

		// 自動切換顏色開關
		if (this.autoColor) {
			RenderThrottle.setActive(RenderSource.AUTO_COLOR, true);
		} else {
			RenderThrottle.setActive(RenderSource.AUTO_COLOR, false);
		}

		// 粒子系統開關
		if (this.particlesEnabled) {
			RenderThrottle.setActive(RenderSource.PARTICLES, true);
		} else {
			RenderThrottle.setActive(RenderSource.PARTICLES, false);
		}

		// 觸控特效開關
		if (this.effectEnabled && !this.savingMode) {
			RenderThrottle.setActive(RenderSource.EFFECT, true);
		} else {
			RenderThrottle.setActive(RenderSource.EFFECT, false);
		}

		// ========== 動態編譯著色器 ==========
		ShaderBuilder shaderBuilder = new ShaderBuilder();

		// 根據設定功能動態新增著色器程式碼片段
		if (this.backgroundCount > 1) {
			shaderBuilder.add(ShaderFeature.TRANSITION);
		}

		// This condition and the brightness test below must match the ones in b() that upload
		// u_mat4 and u_light, so uniforms are set exactly when the shader declares them.
		if (this.autoColor || this.invertColor || this.colorIndex != 0) {
			shaderBuilder.add(ShaderFeature.COLOR);
		}

		if (this.brightness != 10) {
			shaderBuilder.add(ShaderFeature.LIGHT);
		}

		// 編譯著色器
		m.a = false;
		// Only the features in use were added to shaderBuilder; its declarations and mainBody
		// strings are spliced between the fixed sampling lines below.
		StringBuilder fragmentShader = new StringBuilder();
		fragmentShader.append("precision lowp float;\n");
		fragmentShader.append("varying lowp vec2 v_texCoord;\n");
		fragmentShader.append("uniform lowp sampler2D u_texture0;\n");
		fragmentShader.append(shaderBuilder.declarations);
		fragmentShader.append("void main(){\n");
		fragmentShader.append("lowp vec4 texFrag0 = texture2D(u_texture0, v_texCoord);\n");
		// texFragBase starts as the plain sample of u_texture0; the feature body may rewrite it
		// before it becomes gl_FragColor.
		fragmentShader.append("lowp vec4 texFragBase = texFrag0;\n");
		fragmentShader.append(shaderBuilder.mainBody);
		fragmentShader.append("gl_FragColor = texFragBase;");
		fragmentShader.append("}");

		// A new program is compiled on every call, because the fragment source changes with the
		// settings.
		this.mainShader = new m(
				"attribute vec4 a_position;\nattribute vec2 a_texCoord0;\n\nvarying vec2 v_texCoord;\n\nuniform mat4 u_projTrans;\n\nvoid main(){\n   v_texCoord = a_texCoord0;\n   gl_Position = u_projTrans * a_position;\n}",
				fragmentShader.toString());
		// Locations must be read from the new program; ones from a previous build do not carry
		// over.
		this.texture0Location = this.mainShader.c("u_texture0");
		this.texture1Location = this.mainShader.c("u_texture1");
		this.mat4Location = this.mainShader.c("u_mat4");
		this.lightLocation = this.mainShader.c("u_light");
		this.alphaLocation = this.mainShader.c("u_alpha");
		this.projTransLocation = this.mainShader.c("u_projTrans");

		// 根據視差設定調整縮放（視差開啟時放大背景以允許無邊框移動）
		if (this.parallaxEnabled) {
			// With scale 1.15, for example, a base width of 1000 becomes 1150, leaving an offsetX
			// of 75 on each side for tilt.
			this.scale = 1.15f;
		} else {
			this.scale = 1.0f;
		}

		// 應用縮放矩陣至投影
		this.scaleMatrix.a(new float[] {
				scale, 0, 0, 0,
				0, scale, 0, 0,
				0, 0, 0, 0,
				0, 0, 0, 1 });

		// 若啟用視差效果，開始監聽加速度傳感器
		if (parallaxEnabled) {
			// Registering here, as well as in d(), starts sensor updates as soon as parallax is
			// switched on in the settings.
			this.sensorManager.registerListener(
					this.sensorListener,
					this.accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}

		// 載入背景紋理
		this.textureSet.load(this.texturePrefix,
				this.backgroundIndices, this.textureExtension, this.scale);

		// ========== 初始化粒子系統 ==========
		if (this.particlesEnabled) {
			// A new ParticleField is built into spriteGroup on every call, with the size setting
			// times 1.5, e.g. 1.0 gives 1.5; bounds use the scaled background size from
			// textureSet.
			this.particleEffect = new ParticleField(this.particleTexture,
					this.spriteGroup);
			this.particleEffect.init(this.particleQuantity,
					this.particleSize * 1.5f);

			WallpaperState.setupParticles(this.particleEffect,
					this.particlePathIndex, ParticleMotion.DEFAULT);

			WallpaperState.setParticleBounds(
					this.textureSet.scaledWidth,
					this.textureSet.scaledHeight,
					this.particleSpeed);
		}

		// Only rippleGroup and spriteGroup are put on the stage; contentGroup is positioned in
		// updateLayout() but not added here.
		stage.a(rippleGroup);
		stage.a(spriteGroup);
		// Cleared last, so a failure above leaves the flag set and the next a(int, int) tries
		// again.
		WallpaperState.settingsChanged = false;
	}
	
	/**
	 * 更新場景佈局 (依據縮放來計算顯示區域)
	 */
	private void updateLayout() {
		// Sizes the ripple and foreground meshes, centers rippleGroup, records the offset
		// baselines, picks the scroll page count and sets stage and batch sizes. It depends on
		// textures loaded by applyPreferences().
		this.rippleGroup.b();

		// The ripple mesh takes rippleSize, or 1 when ripples are off, and the texture size as it
		// stands before the refresh from textures[0] below.
		this.rippleMesh = this.waveGrid.createMesh(
				this.textureSet.textureWidth,
				this.textureSet.textureHeight,
				(this.rippleEnabled) ? this.rippleSize : 1);

		// 依第一張背景紋理尺寸計算縮放後的背景尺寸
		if (this.textureSet.textures[0] != null) {
			// textures[0] may still be null, in which case the previous size is kept.
			this.textureSet.textureWidth = this.textureSet.textures[0].k();
		}
		if (this.textureSet.textures[0] != null) {
			this.textureSet.textureHeight = this.textureSet.textures[0].l();
		}
		// The fitted size is scaled, and half of the growth becomes the offset. For example, 1000
		// × 800 at scale 1.15 gives 1150 × 920, with offsets of 75 and 60.
		this.textureSet.baseWidth = BackgroundTextures.fitWidth(this.textureSet.textureWidth,
				this.textureSet.textureHeight);
		this.textureSet.baseHeight = BackgroundTextures.fitHeight(this.textureSet.textureWidth,
				this.textureSet.textureHeight);
		this.textureSet.scaledWidth = this.textureSet.baseWidth * this.scale;
		this.textureSet.scaledHeight = this.scale * this.textureSet.baseHeight;
		this.textureSet.offsetX = (this.textureSet.scaledWidth - this.textureSet.baseWidth) * 0.5f;
		this.textureSet.offsetY = (this.textureSet.scaledHeight - this.textureSet.baseHeight) * 0.5f;

		this.rippleGroup.b(this.textureSet.scaledWidth,
				this.textureSet.scaledHeight);
		// Each position is half of the g.b value minus the group's own size. For example, 1080 and
		// an h_3 of 1242 give -81, which centers an oversized background.
		this.rippleGroup.a(
				(g.b.a() - this.rippleGroup.h_3) / 2.0f,
				(g.b.b() - this.rippleGroup.i) / 2.0f);
		this.contentGroup.a(
				this.rippleGroup.f_3 + this.textureSet.offsetX,
				this.rippleGroup.g_3 + this.textureSet.offsetY);

		// These baselines make b()'s offsets zero until a scroll action moves rippleGroup, after
		// which f_3 - groupOriginX grows by the scrolled amount.
		this.inverseGroupWidth = 1.0f / this.rippleGroup.h_3;
		this.inverseGroupHeight = 1.0f / this.rippleGroup.i;
		this.groupOriginX = this.rippleGroup.f_3;
		this.groupOriginY = this.rippleGroup.g_3;

		// 根據背景寬度調整捲動分段數
		if (this.textureSet.baseWidth / WallpaperState.screenSize > 1.9f) {
			this.gridSize = 8;
		} else if (this.textureSet.baseWidth / WallpaperState.screenSize > 1.2f) {
			this.gridSize = 6;
		} else {
			this.gridSize = 4;
		}

		// gridSize was picked above from baseWidth / screenSize: above 1.9 gives 8, above 1.2
		// gives 6, and anything else 4. For example, 2000 / 1080 ≈ 1.85 gives 6, and
		// offsetChanged() also uses it.
		WallpaperState.setScrollPages(gridSize,
				this.textureSet.baseWidth);

		// 若啟用前景，依螢幕方向設定點描繪的比例
		if (this.foregroundEnabled) {
			// The axis of the smaller g.b value is scaled by aspectRatio and the other left at 1.
			// For example, 0.5625 shrinks that axis from -1..1 to about -0.56..0.56.
			if (g.b.a() < g.b.b()) {
				this.pointTransform.a(new float[] {
						this.aspectRatio, 0, 0, 0,
						0, 1, 0, 0,
						0, 0, 1, 0,
						0, 0, 0, 1 });
			} else {
				this.pointTransform.a(new float[] {
						1, 0, 0, 0,
						0, this.aspectRatio, 0, 0,
						0, 0, 1, 0,
						0, 0, 0, 1 });
			}

			// The foreground mesh is sized from foregroundTexture, and is rebuilt on each layout
			// while the foreground is on.
			this.foregroundMesh = this.foregroundGrid.createMesh(
					this.foregroundTexture.k(),
					this.foregroundTexture.l(),
					1);

			// The value is 0.084 of the larger g.b value, e.g. 1920 gives about 161.3.
			this.pointSize = (g.b.a() < g.b.b()
					? g.b.b()
					: g.b.a()) * 0.084f;
		}

		// 更新舞台與批次的視窗尺寸
		this.stage.b.a((float) g.b.a(),
			(float) g.b.b());

		this.stage.b.a(
				g.b.a(),
				g.b.b());
		this.spriteBatch.g_3.a(
				g.b.a(), g.b.b());
	}

	/**
	 * 壁紙更新循環
	 */
	@Override
	public final void b() {
		// 清空螢幕
		g.g.glClearColor(0, 0, 0, 0);
		// Cleared to transparent black each frame, before any layer is drawn.
		g.g.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// ========== 幀率限制 ==========
		long currentTime = System.currentTimeMillis();
		// Sleeps for whatever remains of frameInterval since the last frame. For example, a 33 ms
		// interval with 20 ms elapsed sleeps 13 ms. lastFrameTime is read after the sleep, so the
		// next wait counts from here.
		long frameTimeMs = RenderThrottle.frameInterval;
		long elapsedTime = currentTime - this.lastFrameTime;
		if (frameTimeMs > elapsedTime) {
			try {
				Thread.sleep(frameTimeMs - elapsedTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Only sound type 2 plays from the frame loop; type 1 plays from the touch-down handler.
		this.lastFrameTime = System.currentTimeMillis();

		// ========== 音效處理 ==========
		playRandomSound(soundType == 2);
		
		
		// ========== 背景位置計算（含重力傳感器視差） ==========
		if (this.parallaxEnabled) {
			// 以指數移動平均平滑傳感器高頻抖動
			float[] rawSensor = new float[] { sensorX, sensorY, sensorZ };
			int idxSensor = 0;
			for (float sVal : rawSensor) {
				// Each frame keeps 90% of the old value. For example, from 0, a steady reading of
				// 5 gives 0.5, then 0.95, closing in on 5.
				this.smoothedSensor[idxSensor] = 0.9f * this.smoothedSensor[idxSensor] +
						0.1f * sVal;
				idxSensor++;
			}

			// When g.b.a() is the smaller value, sensor X drives the horizontal offset and Y the
			// vertical one; otherwise the two axes are swapped.
			if (g.b.a() < g.b.b()) {
				this.rippleOffsetX = (this.rippleGroup.f_3 - this.groupOriginX
						+ this.smoothedSensor[0] * this.textureSet.offsetX * 0.1f)
						* this.inverseGroupWidth;
				// The groupOriginY terms cancel, leaving g_3, half of (i - g.b.b()), and a tilt
				// term that is largest at a reading of 0 and zero at ±10. For example, offsetY 60
				// and a reading of 0 add 60.
				this.rippleOffsetY = (this.rippleGroup.g_3 - this.groupOriginY
						+ this.groupOriginY
						+ (this.rippleGroup.i - g.b.b()) / 2.0f
						+ (10.0f - Math.abs(this.smoothedSensor[1]))
								* this.textureSet.offsetY * 0.1f)
						* this.inverseGroupHeight;

				// spriteGroup is moved by the same sensor terms as the ripple offsets, but with
				// the opposite sign.
				this.spriteGroup.a(
						this.rippleGroup.f_3 - this.smoothedSensor[0] * 0.1f
								* this.textureSet.offsetX,
						this.rippleGroup.g_3
								- (10.0f - Math.abs(this.smoothedSensor[1])) * 0.1f
										* this.textureSet.offsetY);
			} else {
				this.rippleOffsetX = (this.rippleGroup.f_3 - this.groupOriginX
						+ this.smoothedSensor[1] * this.textureSet.offsetX * 0.1f)
						* this.inverseGroupWidth;
				this.rippleOffsetY = (this.rippleGroup.g_3 - this.groupOriginY
						+ this.groupOriginY
						+ (this.rippleGroup.i - g.b.b()) / 2.0f
						+ (10.0f - Math.abs(this.smoothedSensor[0]))
								* this.textureSet.offsetY * 0.1f)
						* this.inverseGroupHeight;

				this.spriteGroup.a(
						this.rippleGroup.f_3 - this.smoothedSensor[1] * 0.1f
								* this.textureSet.offsetX,
						this.rippleGroup.g_3
								- (10.0f - Math.abs(this.smoothedSensor[0])) * 0.1f
										* this.textureSet.offsetY);
			}
		} else {
			// Without parallax, the offsets come only from rippleGroup's movement since
			// updateLayout(). For example, a move of -270 with an h_3 of 1080 gives -0.25.
			this.rippleOffsetX = (this.rippleGroup.f_3 - this.groupOriginX)
					* this.inverseGroupWidth;
			this.rippleOffsetY = (this.rippleGroup.g_3 - this.groupOriginY)
					* this.inverseGroupHeight;

			this.spriteGroup.a(
					this.rippleGroup.f_3, this.rippleGroup.g_3);
		}

		// ========== 自動水波紋產生 ==========
		if (rippleEnabled) {
			// When rippleTimer passes 6, a ripple is forced at a random point within the g.b value
			// range and RIPPLE is woken. Because every ripple resets gestureTimer to 2, the source
			// is switched off only after g.b.c() has summed to 2 with no ripple.
			this.gestureTimer -= g.b.c();

			if (this.rippleTimer < 6) {
				this.rippleTimer += g.b.c();
			} else {
				RenderThrottle.setActive(RenderSource.RIPPLE, true);
				this.rippleTimer = 0;

				// 在隨機位置產生水波紋
				this.addRipple(
						this.random.nextFloat() * g.b.a(),
						this.random.nextFloat() * g.b.b(),
						true);
			}
			if (this.gestureTimer < 0.0f) {
				RenderThrottle.setActive(RenderSource.RIPPLE, false);
			}
		}

		// ========== 水波紋系統更新 ==========
		RippleGrid grid = this.waveGrid;
		if (this.rippleEnabled) {
			grid.elapsed += g.b.c();
			// 以固定時間步長推進波動模擬
			while (grid.elapsed > 0.033f) {
				// The simulation runs in fixed 0.033 steps. Each interior cell gets half the sum
				// of its four neighbours minus its older height, capped at 10, then every cell is
				// damped by 0.86. For example, neighbours 1, 1, 1, 1 and an older height of 0 give
				// 2, damped to 1.72. The loops run to columns and rows inclusive, so both arrays
				// need one extra index on each axis.
				for (int row = 0; row < grid.rows + 1; row++) {
					for (int col = 0; col < grid.columns + 1; col++) {
						if (col > 0 && col < grid.columns && row > 0 && row < grid.rows) {
							grid.previousHeights[col][row] = (grid.heights[col - 1][row]
									+ grid.heights[col + 1][row] + grid.heights[col][row + 1]
									+ grid.heights[col][row - 1]) / 2.0f - grid.previousHeights[col][row];
							if (grid.previousHeights[col][row] > 10.0f) {
								grid.previousHeights[col][row] = 10.0f;
							}
						}
						grid.previousHeights[col][row] *= 0.86f;
					}
				}
				// After the swap, heights holds the newest step and previousHeights the one before
				// it, which the next step overwrites.
				float[][] swap = grid.previousHeights;
				grid.previousHeights = grid.heights;
				grid.heights = swap;
				grid.elapsed -= 0.033f;
			}
			// 在兩個模擬步驟之間插值
			float blend = grid.elapsed / 0.033f;
			// blend is the leftover fraction of a step, from 0 up to 1. For example, 0.0165 left
			// over gives 0.5, an even mix of the newest and previous heights.
			for (int row = 0; row < grid.rows; row++) {
				for (int col = 0; col < grid.columns; col++) {
					grid.blendedHeights[col][row] = grid.heights[col][row] * blend
							+ (1.0f - blend) * grid.previousHeights[col][row];
				}
			}
			grid.updateMesh(this.rippleMesh, grid.blendedHeights, this.rippleOffsetX,
					this.rippleOffsetY);
		} else {
			// With ripples off, the mesh still gets the current offsets over the last
			// blendedHeights, so scroll and parallax still apply.
			grid.updateMesh(this.rippleMesh, grid.blendedHeights, this.rippleOffsetX,
					this.rippleOffsetY);
		}

		// ========== 背景主著色器渲染 ==========
		this.mainShader.a();
		this.mainShader.a(
				this.projTransLocation, this.scaleMatrix);

		// 背景過渡效果（淡入淡出）
		if (this.backgroundCount > 1) {
			// 其餘背景紋理載入完成後一次取出
			if (this.textureSet.assets.a() && !this.textureSet.allLoaded) {
				// Once textureSet.assets.a() returns true, textures 1 onward are fetched by prefix
				// + id + extension, and allLoaded stops this from running twice per load.
				for (int idx = 1; idx < this.textureSet.textures.length; idx++) {
					this.textureSet.textures[idx] = (n) this.textureSet.assets.a(this.textureSet.pathPrefix
							+ this.textureSet.backgroundIds[idx] + this.textureSet.extension);
				}
				this.textureSet.allLoaded = true;
			}
			
			if (this.textureSet.allLoaded) {
				// u_alpha follows progress between 0.001 and 0.999 and then stays at 0.999 until
				// progress passes 5. For example, a g.b.c() of 0.03 per frame reaches 1 after 100
				// frames and switches after 500.
				this.transitionProgress += g.b.c()
						/ 3;

				// 過渡完成後進入下一個背景
				if (this.transitionProgress > 5) {
					// Restarting at 0.001 instead of -0.5 begins the next fade at once, while the
					// new current background is the one just shown.
					this.transitionProgress = 0.001f;
					this.currentIndex++;
					if (this.currentIndex >= this.backgroundCount) {
						this.currentIndex = 0;
					}

					this.targetIndex = this.currentIndex + 1;

					if (this.targetIndex >= this.backgroundCount) {
						this.targetIndex = 0;
					}
					this.currentBackground = this.backgroundIndices[this.currentIndex];
					this.nextBackground = this.backgroundIndices[this.targetIndex];
				}
				this.textureSet.getTexture(this.targetIndex)
						.a(1);
				this.mainShader.a(this.texture1Location, 1);
				
				this.textureSet.getTexture(this.currentIndex)
						.a(0);
				this.mainShader.a(this.texture0Location, 0);
				this.mainShader.a(this.alphaLocation,
					this.transitionProgress > 0.999f ? 0.999f : 
						(this.transitionProgress < 0.001f ? 0.001f : this.transitionProgress));
			} else {
				// Until the other textures load, only the first is bound and progress is held at
				// -0.5, so the first fade begins after a short lead-in.
				this.textureSet.getTexture(0)
						.a(0);
				this.transitionProgress = -0.5f;
			}
		} else {
			this.textureSet.getTexture(0)
					.a(0);
			this.transitionProgress = -0.5f;
		}
		

		// 色彩效果
		if (this.autoColor || this.invertColor || this.colorIndex != 0) {
			this.mainShader.a(this.mat4Location,
					ColorMatrix.create(this.colorIndex,
							this.invertColor, this.autoColor));
		}

		// 亮度調整
		if (this.brightness != 10) {
			// For example, brightness 4 gives 0.5 + 0.2 = 0.7; 10 would give 1.0, which is why
			// that value skips the uniform and the shader feature.
			float brightnessValue = 0.5f + (this.brightness * 0.05f);
			this.mainShader.a(this.lightLocation, brightnessValue);
		}

		// Layers are drawn in order over the previous ones: background mesh, stage groups, touch
		// effects, then the foreground pass.
		this.rippleMesh.a(mainShader, GLES20.GL_TRIANGLES);
		m.b();

		// ========== 粒子效果渲染 ==========
		WallpaperState.updateParticles(
				particlesEnabled,
				particleEffect,
				textureSet.scaledWidth,
				textureSet.scaledHeight,
				scale,
				particlePathIndex);

		// ========== 場景元素更新/繪製 ==========
		this.stage.a(g.b.c());
		this.stage.a();

		// 繪製觸控特效
		drawParticles(effectEnabled, spriteBatch, activeEffects);
		// ========== 前景點（手指/觸控點）繪製 ==========
		if (this.foregroundEnabled) {
			drawTouchPoints();
		}
	}

	/**
	 * The timer only counts while it is below 8. At 8 or more it waits, and it plays and restarts
	 * only when play is true, so touch-down sounds play at most once per 8 of summed g.b.c().
	 */
	private void playRandomSound(final boolean play) {
		// 音效播放控制
		if (this.soundTimer < 8.0f) {
			this.soundTimer += g.b.c();
		} else {
			if (play) {
				this.soundTimer = 0;
				// Any of the four ambient sounds may be picked, with equal chance.
				final int soundIndex = this.random.nextInt(rippleSounds.length);
				rippleSounds[soundIndex].a();
			}
		}
	}
	
	/**
	 * Advances and draws every active touch effect in one batch, removes finished effects from
	 * activeEffects, and switches EFFECT off once none remain. It is static and reads only its
	 * arguments and g.b.c().
	 */
	private static void drawParticles(final boolean effectEnabled, final y batches, final a_2 activeEffects) {
		// 特效停用或沒有進行中的特效時跳過
		if (!effectEnabled || activeEffects.b == 0) {
			return;
		}

		// 開始批次渲染粒子
		batches.a();

		// 遍歷所有粒子效果並更新其動畫與狀態
		for (com.badlogic.gdx.graphics.g2d.k effect : (Iterable<com.badlogic.gdx.graphics.g2d.k>) activeEffects) {
			float deltaTime = g.b.c();
			int layerCount = effect.a.b;
			for (int i = 0; i < layerCount; i++) {
				com.badlogic.gdx.graphics.g2d.l particleLayer = effect.a.a(i);
				// 累計時間變數（轉換為毫秒）
				particleLayer.b += deltaTime * 1000;
				// particleLayer.b gains deltaTime × 1000 and is consumed in whole units. For
				// example, 0.4 then 0.7 gives 1.1, so the second frame runs one update and keeps
				// 0.1.
				if (particleLayer.b < 1.0f) {
					// 未滿 1 毫秒，只套用混合設定並繪製粒子
					if (particleLayer.x) {
						// The layer flags pick premultiplied or additive blending. Plain alpha
						// blending is put back for everything drawn after.
						batches.a(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
					} else if (particleLayer.w) {
						batches.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					}
					com.badlogic.gdx.graphics.g2d.n[] particles = particleLayer.d;
					boolean[] activeSlots = particleLayer.k;
					for (int k = 0, len = activeSlots.length; k < len; ++k) {
						if (!activeSlots[k]) {
							continue;
						}
						particles[k].a(batches);
					}
					// 恢復預設 Alpha 混合模式
					if (particleLayer.w || particleLayer.x) {
						batches.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
					}
				}
				else {
					// 以整數毫秒更新，保留餘數供下次使用
					final int updateMillis = (int) particleLayer.b;
					// The whole part is used now and the fraction carried over, e.g. 16.7 gives an
					// update of 16 and keeps 0.7.
					particleLayer.b -= updateMillis;
					// 應用粒子混合模式設定（預乘透明度或加法混合）
					if (particleLayer.x) {
						batches.a(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
					} else if (particleLayer.w) {
						batches.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					}
					// 更新並繪製所有存活粒子
					com.badlogic.gdx.graphics.g2d.n[] particles = particleLayer.d;
					boolean[] activeSlots = particleLayer.k;
					int aliveParticleCount = particleLayer.j;
					for (int k = 0, len = activeSlots.length; k < len; ++k) {
						if (!activeSlots[k]) {
							continue;
						}
						final com.badlogic.gdx.graphics.g2d.n p = particles[k];
						// Particles whose update returns false are dropped from activeSlots and
						// from the alive count, which is written back to particleLayer.j after the
						// loop.
						if (particleLayer.a(p, deltaTime, updateMillis)) {
							p.a(batches);
						} else {
							activeSlots[k] = false;
							--aliveParticleCount;
						}
					}
					particleLayer.j = aliveParticleCount;
					// 恢復預設混合模式
					if (particleLayer.w || particleLayer.x) {
						batches.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
					}
					// 延遲期間內只累計時間
					if (particleLayer.t_2 < particleLayer.s) {
						particleLayer.t_2 += updateMillis;
					} else {
						// 首次啟動時先發射一顆粒子
						if (particleLayer.l_2) {
							particleLayer.l_2 = false;
							final int currentParticles = particleLayer.j;
							if (currentParticles != particleLayer.f) {
								final boolean[] active = particleLayer.k;
								for (int j = 0, len = active.length; j < len; ++j) {
									if (!active[j]) {
										particleLayer.b(j);
										active[j] = true;
										particleLayer.j = currentParticles + 1;
										break;
									}
								}
							}
						}
						// 檢查發射持續時間，結束後依設定重新開始或停止
						if (particleLayer.r < particleLayer.q) {
							// Past the duration, a layer with v false or m true reaches continue,
							// which skips straight to the next layer; otherwise particleLayer.a()
							// runs before emitting again.
							particleLayer.r += updateMillis;
						} else if (!particleLayer.v || particleLayer.m) {
							continue;
						} else {
							particleLayer.a();
						}
						particleLayer.p += updateMillis;
						// 計算當前時間的粒子發射率
						final float emissionRate = particleLayer.n + particleLayer.o
								* particleLayer.a.a(particleLayer.r / particleLayer.q);
						if (emissionRate > 0) {
							// 兩次粒子生成間的時間間隔（毫秒）
							final float spawnInterval = 1000 / emissionRate;
							if (particleLayer.p >= spawnInterval) {
								// The spawn interval is 1000 / rate. For example, a rate of 50
								// gives 20, so an accumulated p of 45 spawns 2, limited by f minus
								// alive, and keeps 5.
								final int spawnCount = Math.min((int) (particleLayer.p / spawnInterval),
										particleLayer.f - aliveParticleCount);
								particleLayer.p = (int) (particleLayer.p - spawnCount * spawnInterval);
								particleLayer.p = (int) (particleLayer.p % spawnInterval);
								particleLayer.a(spawnCount);
							}
						}
						// 若存活粒子數不足最小值，補充新粒子
						if (aliveParticleCount < particleLayer.e) {
							particleLayer.a(particleLayer.e - aliveParticleCount);
						}
					}
				}
			}

			// 檢查所有粒子層是否已完全結束
			boolean allParticleLayersComplete = true;
			// An effect is finished only when every layer is past its delay and duration and has
			// no live particles; one unfinished layer keeps the whole effect.
			int finalLayerCount = effect.a.b;
			for (int i = 0; i < finalLayerCount; ++i) {
				final com.badlogic.gdx.graphics.g2d.l particleLayer = effect.a.a(i);
				if (particleLayer.t_2 < particleLayer.s) {
					allParticleLayersComplete = false;
					break;
				}
				if (particleLayer.r < particleLayer.q) {
					allParticleLayersComplete = false;
					break;
				}
				if (particleLayer.j != 0) {
					allParticleLayersComplete = false;
					break;
				}
			}

			// 已結束的特效從陣列中移除並歸還物件池
			if (allParticleLayersComplete) {
				activeEffects.b(effect, true);
				effect.b.a(effect);
			}
		}

		// 若所有特效已完成，停用特效渲染以省電
		if (activeEffects.b == 0) {
			RenderThrottle.setActive(RenderSource.EFFECT, false);
		}
		// 結束批次渲染
		batches.b();

	}
	
	/**
	 * Draws the queued finger marks as dots into the frame buffer. It then draws foregroundTexture
	 * to the screen through blendShader, so the foreground alpha is reduced where dots are.
	 */
	private void drawTouchPoints() {
		// 更新前景的淡出效果
		this.fadeAlpha -= g.b.c() / 6.0f;

		// 啟用 Alpha 混合
		g.g.glEnable(GLES20.GL_BLEND);
		g.g.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// ========== 繪製觸控點到離屏緩衝 ==========
		this.frameBuffer.a();
		this.pointShader.a();

		// Each point is written as three floats: a, b, and c, which becomes the dot alpha. Each
		// point is then passed to point.b(0, 0, -0.001f), and the head of the queue is dropped
		// when a point's c is 0 or less.
		int pointCount = this.touchPoints.size();
		FloatBuffer buffer = BufferUtils.a(pointCount * 3);
		for (final aa point : this.touchPoints) {
			buffer.put(new float[] { point.a, point.b, point.c });
			point.b(0, 0, -0.001f);
			if (point.c <= 0.0f) {
				this.touchPoints.removeFirst();
			}
		}
		((Buffer) buffer).position(0);
		this.pointShader.a(this.pointSizeLocation, this.pointSize);
		this.pointShader.a(this.pointTransLocation, this.pointTransform);
		g.g.glEnableVertexAttribArray(this.pointPositionLocation);
		g.g.glVertexAttribPointer(this.pointPositionLocation, 3, GLES20.GL_FLOAT, false, 0, buffer);
		// pointCount was read before any removal, so it matches the number of triples written to
		// the buffer.
		g.g.glDrawArrays(GLES20.GL_POINTS, 0, pointCount);
		g.g.glDisableVertexAttribArray(this.pointPositionLocation);
		m.b();
		com.badlogic.gdx.graphics.glutils.d.b();

		// ========== 以觸控點遮罩混合前景到螢幕 ==========
		this.blendShader.a();
		this.frameBuffer.d().a(1);
		this.foregroundTexture.a(0);
		this.blendShader.a(this.blendProjTransLocation, this.blendTransform);
		this.blendShader.a(this.blendTexture0Location, 0);
		this.blendShader.a(this.blendTexture1Location, 1);
		// A negative fadeAlpha is sent as 0, so after it runs down the foreground shows at its own
		// alpha times one minus the mask.
		this.blendShader.a(this.blendAlphaLocation, this.fadeAlpha > 0 ? this.fadeAlpha : 0.0f);
		this.foregroundMesh.a(this.blendShader, GLES20.GL_TRIANGLES);
		m.b();
	}
	
	/**
	 * Presses a dent into waveGrid around a screen point, unless force is false and the point is
	 * too close to the last accepted one.
	 */
	private void addRipple(float x, float y, boolean force) {
		// 檢查觸控點是否與上一個點距離夠遠，避免重複加入相鄰點
		if (Math.abs(x - this.lastTouchX) > WallpaperState.screenSize * 0.023f
				|| Math.abs(y - this.lastTouchY) > WallpaperState.screenSize * 0.023f || force) {

			// The distance threshold is 0.023 × screenSize on either axis, about 24.8 for 1080.
			// Each accepted ripple keeps RIPPLE awake by resetting gestureTimer.
			this.gestureTimer = 2.0f;
			// 將觸控點座標依縮放換算回背景座標
			final float normalizedX = g.b.a() * ((x / g.b.a() - 0.5f) / this.scale + 0.5f);
			final float normalizedY = g.b.b() * ((y / g.b.b() - 0.5f) / this.scale + 0.5f);
			// 轉換到水波紋網格座標系
			this.ripplePoint.a(normalizedX * this.rippleSize / WallpaperState.screenSize,
					normalizedY * this.rippleSize / WallpaperState.screenSize, 0);
			// 在中心點附近壓下水面
			RippleGrid grid = this.waveGrid;
			aa center = this.ripplePoint;
			// Covers cells from center - 2 up to center + 2 exclusive, clipped to the grid, so at
			// most a 4 × 4 patch. Each cell drops by 60 × max(0, cos(π/2 × distance / 2)), then is
			// clamped to ±60. For example, distance 0 subtracts 60 and distance 1 about 42.4.
			for (int row = Math.max(0, (int) center.b - 2); row < Math.min(grid.rows, (int) center.b + 2); row++) {
				for (int col = Math.max(0, (int) center.a - 2); col < Math.min(grid.columns, (int) center.a + 2); col++) {
					// The dent goes into previousHeights, which the next step in b() subtracts as
					// the older height, so the water springs back from it.
					float height = grid.previousHeights[col][row];
					float dx = col - center.a;
					float dy = row - center.b;
					float dz = 0.0f - center.c;
					float value = height + -60.0f * Math.max(0.0f,
							(float) Math.cos(1.5707963267948966 * Math.sqrt(dx * dx + dy * dy + dz * dz) / 2.0));
					if (value < -60.0f) {
						value = -60.0f;
					} else if (value > 60.0f) {
						value = 60.0f;
					}
					grid.previousHeights[col][row] = value;
				}
			}
			// 更新上次觸控座標
			this.lastTouchX = x;
			this.lastTouchY = y;
		}
	}
	
	@Override
	public final boolean a(float x, float y) {
		// ========== 觸控按下處理 ==========
		// 若水波紋啟用，喚醒水波紋渲染
		if (this.rippleEnabled) RenderThrottle.setActive(RenderSource.RIPPLE, true);
		// Touch-down: wakes the ripple and scroll sources, pulls touched particles, adds a ripple
		// with its sound, runs the touch sound timer and queues a finger mark. It always returns
		// false.
		WallpaperState.touchX = x;
		// 若啟用捲動，喚醒捲動渲染
		if (this.scrollEnabled) {
			RenderThrottle.setActive(RenderSource.SCROLL, true);
		}
		
		// 讓被觸碰到的粒子往觸控點移動
		if(particlesEnabled && particleTouch)
		for (final com.badlogic.gdx.f.a.b.b p : particleEffect.actors) {
			// 將螢幕座標轉換到粒子群組座標系
			WallpaperState.testTouch(
					x - (this.spriteGroup.f_3),
					g.b.b() - y - this.spriteGroup.g_3,
					p.f_3 +
							p.h_3 / 2.0f,
					p.g_3 +
							p.i / 2.0f);
			
			// testTouch gets the touch shifted into spriteGroup space, with y flipped as g.b.b() -
			// y, and each particle's center. A hit particle gets an action toward targetX/Y minus
			// half its h_3 and i. particleEffect exists here because applyPreferences() builds it
			// whenever particlesEnabled is true.
			if (WallpaperState.touchHit) {
				p.a(com.badlogic.gdx.f.a.a.a.a(
						WallpaperState.targetX - p.h_3 / 2.0f,
						WallpaperState.targetY - p.i / 2.0f,
						particleSpeed * 4.0f * g.b.c(),
						null));
			}
		}
		this.lastTouchX = x;
		this.lastTouchY = y;
		
		// 在觸控位置產生水波紋
		if (this.rippleEnabled) {
			// Touch-down always forces the ripple, so a tap at the same spot as the last point
			// still dents the water.
			this.addRipple(x, y, true);
			// 播放水波紋音效
			switch (this.rippleSoundIndex) {
				case 1:
					this.drop1Sound.a();
					break;
				case 2:
					this.drop2Sound.a();
					break;
				case 3:
					this.panSound.a();
					break;
				default:
					break;
				}
		}
		// 隨機音效處理
		if (this.soundType == 1) {
			this.playRandomSound(true);
		} else {
			this.playRandomSound(false);
		}
		// ========== 點描繪 ==========
		// 將觸控點添加到點描繪陣列中
		if (this.foregroundEnabled) {
			// Maps into -1..1 without flipping y, e.g. x 270 of 1080 gives -0.5; the particle and
			// effect code flip y instead.
			final float touchPointX = 2.0f * x / g.b.a() - 1.0f;
			final float touchPointY = 2.0f * y / g.b.b() - 1.0f;
			this.touchPoints.addLast(new aa(touchPointX, touchPointY,
					1.0f));
		}
		return false;
	}

	@Override
	public final boolean b(float x, float y) {
		// ========== 觸控拖曳處理 ==========
		// 若觸控特效啟用，在拖曳位置產生特效
		if (this.effectEnabled) {
			// While effectTouched is false, every drag wakes EFFECT and sets touchActive, the
			// latch that SensorListener also uses.
			if (!this.effectTouched) {
				RenderThrottle.setActive(RenderSource.EFFECT, true);
				this.touchActive = true;
			}
			// One pooled effect per drag event is placed at the drag point, with y flipped as
			// g.b.b() - y, and added to activeEffects; drawParticles() removes it once all its
			// layers finish.
			final i effect = effectPool.b();
			final float flippedY = g.b.b() - y;
			int emitterCount = effect.a.b;

			for (int e = 0; e < emitterCount; e++) {
				com.badlogic.gdx.graphics.g2d.l emitter = effect.a.a(e);
				// 附著模式下，已存在的粒子跟著發射器移動
				if (emitter.u) {
					final float deltaX = x - emitter.g;
					final float deltaY = flippedY - emitter.h;
					boolean[] active = emitter.k;
					for (int k = 0, len = active.length; k < len; ++k) {
						if (active[k]) {
							emitter.d[k].b(deltaX, deltaY);
						}
					}
				}
				emitter.g = x;
				emitter.h = flippedY;
			}
			activeEffects.a(effect);
		}
		
		// ========== 拖曳水波紋產生 ==========
		if (this.rippleEnabled && this.rippleTouchEnabled) {
			// force is false, so drags dent the water only after moving past addRipple()'s
			// distance threshold from the last accepted point.
			this.addRipple(x, y, false);
		}
		// 應用點描繪追蹤
		if (this.foregroundEnabled) {
			// Drag points are spaced by more than a quarter of pointSize on either axis, about 40
			// for a pointSize of 161.
			if (Math.abs(x - this.lastDragX) > this.pointSize * 0.25f || Math
					.abs(y - this.lastDragY) > this.pointSize * 0.25f) {
				final float dragPointX = 2.0f * x / g.b.a() - 1.0f;
				final float dragPointY = 2.0f * y / g.b.b() - 1.0f;
		
				this.touchPoints.addLast(new aa(dragPointX, dragPointY, 1.0f));
				this.lastDragX = x;
				this.lastDragY = y;
			}
		}
		return false;
	}
	
	@Override
	public final boolean offsetChanged(float offset) {
		// 若啟用捲動效果，處理背景捲動
		if (this.scrollEnabled) {
			// Scrolling is taken only when WallpaperState allows it and no move is pending.
			// scrollReady is cleared below and set again by RippleCallback, or by a(int, int).
			if (WallpaperState.scrollAllowed && WallpaperState.scrollReady) {
				WallpaperState.computeScroll(offset,
						gridSize);
				if (WallpaperState.scrollChanged) {
					WallpaperState.scrollReady = false;
					// The target x is the current f_3 plus scrollOffset, and y is unchanged.
					com.badlogic.gdx.f.a.a.e moveAction = com.badlogic.gdx.f.a.a.a.a(
							this.rippleGroup.f_3 + WallpaperState.scrollOffset,
							this.rippleGroup.g_3,
							g.b.c() * 30.0f,
							com.badlogic.gdx.math.d.q);
					// The callback sets scrollReady again and, in saving mode, turns SCROLL off.
					RippleCallback callback = new RippleCallback(this);
					com.badlogic.gdx.f.a.a.j runAction = com.badlogic.gdx.f.a.a.a
							.a(com.badlogic.gdx.f.a.a.j.class);
					runAction.c = callback;
					// 移動結束後重新允許捲動
					rippleGroup.a(com.badlogic.gdx.f.a.a.a.a(moveAction, runAction));
				}
			}
		}
		return false;
	}
}
