/*
 * Base view for icon tiles that holds a fill color in mPaint and a bitmap, and gives subclasses
 * two ways to draw it. drawImg draws the bitmap centred at half the view's size. drawOnlyImg only
 * installs a BitmapShader on mPaint, scaled for a circle or a rounded rectangle, which the
 * subclass then paints with. Backgrounds come from a string that names an image file under the
 * cache image path, or from a resource ID. The matrix is shared by drawImg and setUpShader.
 */
package com.pelmedor.jc6native.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelmedor.jc6native.model.ViewDataCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AUIView extends View {

	/**
	 * Shape codes passed to drawOnlyImg.
	 */
	protected static final int TYPE_CIRCLE = 0;
	protected static final int TYPE_ROUND = 1;
	/**
	 * Static, so setBackGround(int, int, float) changes it for every instance.
	 */
	public static float size = 1.5625f;						// 宽度系数
	protected int parseColor =  Color.parseColor("#ffffff");		// 背景色
	protected Bitmap bitmap = null;
	protected Paint mPaint = null;
	private Matrix matrix;
	private BitmapShader mBitmapShader;
	/**
	 * True after a string background without a comma, meaning only the picture is shown.
	 */
	protected boolean isOnlyPic;
	
	public AUIView(Context context) {
		super(context);
		initView();
	}

	public AUIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();

	}

	public AUIView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true); // 消除锯齿
		matrix = new Matrix();
	}
	
	
	/*
	 * 设置背景
	 */
	public void setBackGround(String str) {
		// A string without a comma is a bare file name. A string like "#ff0000,icon.png" gives a
		// red fill and that image.
		if(!str.contains(",")){
			isOnlyPic = true;
    		InputStream is = null;
    		// An empty name keeps the previous bitmap. This branch also leaves any existing shader
    		// on the paint.
    		if (!TextUtils.isEmpty(str)) {
    			try {
    				is = new FileInputStream(new File(ViewDataCache.getInstance().getImagePath() + str));
    				
        			bitmap = getBitMap(is);
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    			finally{
    				if(is != null){
    					try {
    						is.close();
    						} catch (IOException e) {
    						}
    					}
    			}
    		}
    		invalidate();
    		
    	}else{
    		isOnlyPic = false;
    		// Clears the shader so the paint fills with a plain color.
    		mPaint.setShader(null);
    		
			String[] strs = str.split(",");
			// split drops trailing empty strings, so "#ff0000," yields one field and changes
			// nothing but the shader.
			if (strs.length >= 2) {// 验证格式
				String colorPar = strs[0];
				String imagePath = strs[1];
				// An empty color field keeps the previous color.
				if (!TextUtils.isEmpty(colorPar))
					parseColor = Color.parseColor(colorPar);
				mPaint.setColor(parseColor);
				InputStream is = null;
				if(!TextUtils.isEmpty(imagePath))
				try {
					is = new FileInputStream(new File(ViewDataCache.getInstance().getImagePath() + imagePath));
	    			bitmap = getBitMap(is);
				} catch (IOException e) {
					e.printStackTrace();
				}
				finally{
					if(is != null){
						try {
							is.close();
							} catch (IOException e) {
							}
						}
				}
			}
			invalidate();
    	}
    	
	}

	/**
	 * Also overwrites the static size for all instances.
	 */
	public void setBackGround(int parseColor, int drawable,float size) {
		AUIView.size = size;
		this.parseColor = parseColor;
		mPaint.setColor(parseColor);
		mPaint.setShader(null);
		bitmap = BitmapFactory.decodeResource(getContext().getResources(),
				drawable);
		invalidate();
	}
	
	
	/**
	 * Up to three decode attempts. After an OutOfMemoryError it switches to RGB_565 and doubles
	 * inSampleSize; from the default 0 the doubled value is still 0, so the sample size never
	 * grows and only the RGB_565 switch takes effect.
	 */
	private static Bitmap getBitMap(InputStream is){
		
		Bitmap btp = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		int count = 0 ;
		while(count < 3){
			count++;
			try{
				btp = BitmapFactory.decodeStream(is, null, options);
				break;
			} catch (OutOfMemoryError e) {
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inSampleSize *= 2;
			}
		}
		return btp;
	}

	/**
	 * 居中填充图片
	 * 
	 * @param canvas
	 */
	protected void drawImg(Canvas canvas) {
		// Without a bitmap nothing is drawn.
		if (bitmap != null) {
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			int ww = getWidth(), hh = getHeight();
			// The image is scaled to half the view in each dimension, so for a 200x100 view and a
			// 50x50 bitmap the scale is 2 by 1 and the image is drawn at 100x50 with its top left at 50,25.
			float sw2h = ww * 1.0f / (w * 2);
			float sh2w = hh * 1.0f / (h * 2);
			int left = (int) (getWidth() - w * sw2h) / 2;
			int top = (int) (getHeight() - h * sh2w) / 2;

			// Reset first because setUpShader also writes to this matrix.
			matrix.reset();
			matrix.postScale(sw2h, sh2w);// 图片缩放
			matrix.postTranslate(left, top);
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	/**
	 * 设置填充圆图或圆角矩形图
	 * 
	 * @param canvas
	 */
	protected void drawOnlyImg(Canvas canvas,int type) {
			// Draws nothing itself. The subclass draws its shape with mPaint, which now carries
			// the shader.
			if (bitmap != null) {
				setUpShader(type);
			}

	}

	/**
	 * 填充多余部分图片
	 */
	private void setUpShader(int type) {
		mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		
		float scaleSize = 1.0f;
		int w = getWidth();
		if(type == AUIView.TYPE_CIRCLE ){
			// Scales the shorter bitmap side to the view width. A 100px-wide view and a 50x80
			// bitmap give a scale of 2.
			int imageR = Math.min(bitmap.getWidth(), bitmap.getHeight());  
			scaleSize = w * 1.0f/imageR;
		}else if(type == AUIView.TYPE_ROUND){
			
			float scaW = (getWidth() * 1.0f)/bitmap.getWidth();
			float scaH = (getHeight() * 1.0f)/bitmap.getHeight();
			// The larger ratio covers both dimensions. A 200x100 view and a 100x100 bitmap give
			// max(2, 1) = 2.
			scaleSize = Math.max(scaW, scaH);
		}
		matrix.setScale(scaleSize, scaleSize);
		mBitmapShader.setLocalMatrix(matrix);
		mPaint.setShader(mBitmapShader);
	}
}
