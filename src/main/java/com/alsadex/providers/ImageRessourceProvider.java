package com.alsadex.providers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.alsadex.Application;
import com.alsadex.common.ResourceNameBuilder;
import com.alsadex.requesters.v3.old.ImageRequester;
import com.alsadex.sforl.R;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.InformationsContent.Orientation;
import com.alsadex.utils.StreamUtils;
import com.alsadex.utils.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import timber.log.Timber;

public class ImageRessourceProvider extends BasicProvider {

	private final static Bitmap.Config IN_PREFERED_CONFIG = Bitmap.Config.ALPHA_8;
	
	private ArrayList<String> mRessourceLoad;
	private ArrayList<String> mRessourceDelete;
	private ImageRequester mRequester;

	// type of ressource to retrieve
	public enum ResType {
		Splash,
		Background,
		Icon,
		Map,
		Img,
		Adv
	}

	
	private long mEvtId;
	private ResType mResType;
	private float mRatioCalc;
	private float mInvertRatioCalc;
	
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	
	private Context mContext;
	
	
	/**
	 * Constructor
	 */
	public ImageRessourceProvider(Context c, ResType ressType, long evtId) {
		mContext = c;
		mResType = ressType;
		mEvtId = evtId;
		initLoadRessources();
	}
	
	/**
	 * Constructor
	 */
	public ImageRessourceProvider(Context c, long evtId) {
		this(c, null, evtId);
	}
	
	/**
	 * Return the Bitmap associated to the ressource given as argument.
	 * @param name : path of the ressource
	 * @return
	 */
	public Bitmap getRessource(String name) {
		Bitmap btm;
		int id = getInnerRessource(name, mResType);
		// first, look into the inner ressources
		if (id>0) {
			btm = decodeRessource(id, mResType);
			
		} else {
			
			
			// if it's a background or splash, we need to select the correct image or download it
			if (mResType == ResType.Splash || mResType == ResType.Background) {
				DisplayMetrics mMetric = InformationsContent.getMetrics();
				
				// Width over height, so a 1080x1920 portrait screen gives 0.5625 and the same
				// device in landscape gives about 1.78.
				float mRatioCalc = (float)mMetric.widthPixels/(float)mMetric.heightPixels;
				
				// search for an existing image
				String mOrigRatio = UIUtils.nearestRatioStr(mRatioCalc);
				String filenameRoot = FileUtils.getFileName(name);
				String fileExt = FileUtils.getFileExt(name);
				// The ratio suffix goes between base name and extension, the same pattern
				// deleteResource uses when it saves splash images.
				btm = getBitmap(filenameRoot+mOrigRatio+fileExt, mResType);
				
				// download the image if not done
			} else {
				btm = getBitmap(name, mResType);				
			}
		} 
		
		return btm;
	}
	
	/**
	 * Retrieve ID of an inner ressource
	 * @param resName
	 * @return int : 
	 */
	@SuppressWarnings("null")
	public int getInnerRessource(String resName, ResType type) {
		
		if (resName.startsWith("file://") && type==ResType.Splash) return getRatioInnerRessource("splash");
		if (resName.startsWith("file://") && type==ResType.Icon) return R.drawable.icon;
		
		int idRet = -1;
		try {
			Uri fileUri = Uri.parse(resName);
			// The name is taken from the parsed Uri text, so query strings and scheme stay in the
			// string; only the last path segment, without extension, is looked up.
			File fNamePath = new File(fileUri+"");
			String fName = FileUtils.getFileName(fNamePath.getName()).toLowerCase();
			
			// check if it's not just a number.
			if (fName.matches("^[0-9]*")) return -1;

			if (type == ResType.Splash || type == ResType.Background) {
				// Only the part before the first underscore is kept for splash and background, and
				// the nearest screen ratio suffix is added to it.
				idRet = getRatioInnerRessource(fName.split("_")[0]);
			} else {
				idRet = mContext.getResources().getIdentifier(fName, "drawable", Application.getInstance().getApplicationPackageName());
			}
		} catch(Exception e) {
			Timber.e(e, "Error while getting file %s", resName);
		}
		
		return idRet;
	}
	
	/**
	 * With no ratio match the bare name is looked up instead; getIdentifier returns 0 when no
	 * drawable exists, which callers treat like -1.
	 */
	private int getRatioInnerRessource(String path) {
		DisplayMetrics mMetric = InformationsContent.getMetrics();
		float mRatioCalc = (float)mMetric.widthPixels/(float)mMetric.heightPixels;
		String mOrigRatio = UIUtils.nearestRatioStr(mRatioCalc);
		if (mOrigRatio!=null) {
			 return mContext.getResources().getIdentifier(path+mOrigRatio, "drawable", Application.getInstance().getApplicationPackageName());
		} else {
			return mContext.getResources().getIdentifier(path, "drawable", Application.getInstance().getApplicationPackageName());
		}
	}
	
	/**
	 * Return the Bitmap associated to the path given as parameter. If nothing was
	 * found, it will download it before returning the result.
	 * @param name : path to the ressource
	 * @param type : the type of the ressource
	 * @return
	 */
	private Bitmap getBitmap(String name, ResType type) {
		Timber.d("getBitmap %s", name);			

		Bitmap btm = null;
		File nf = FileUtils.getImageFile(mContext, name);

		// A file that exists but does not decode is downloaded again and overwritten.
		if (nf.exists()) {
			// load from external storage if exist.
			btm = decodeFile(nf, type);
			if(btm != null)
				return btm;
		} 
		
		try {
			Timber.d("getting bitmap from the web: %s", name);
			mRequester = new ImageRequester();
			InputStream is = mRequester.request(mEvtId, name);
			// The download is written to the same file that is decoded next, so the next call
			// finds it on disk.
			OutputStream os = new FileOutputStream(nf);
			StreamUtils.copyStream(is, os);
			os.close();

			btm = decodeFile(nf, type);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return btm;
	}
	
	/**
	 * Make a bitmap from a file
	 * @param f
	 * @param resType type of the image
	 * @return
	 */
	private Bitmap decodeFile(File f, ResType resType)
	 {
		Bitmap b=null;
		try {
			FileInputStream fis=new FileInputStream(f);
			
			
			// set decoding options
			decodeOptions.inPurgeable=true;
			decodeOptions.inDither=false;
			decodeOptions.inInputShareable=true;
			decodeOptions.inScaled=true;
			decodeOptions.inPreferredConfig = IN_PREFERED_CONFIG;

			if (resType != ResType.Map) {
				long maxMem = Runtime.getRuntime().maxMemory();
				// Under about 25 MB of heap, non-map images are decoded at half width and height,
				// a quarter of the pixels.
				if (maxMem<25000000) {
					decodeOptions.inSampleSize=2; // not map
				}
			}
			decodeOptions.inJustDecodeBounds=false;
			
			b=BitmapFactory.decodeStream(fis,null,decodeOptions);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * Decode a ressources given by the ID
	 * @param id
	 * @param resType type of ressources
	 * @return
	 */
	private Bitmap decodeRessource(int id, ResType resType) {
		Bitmap b = null;
		try {
			InputStream in = Application.getInstance().getResources().openRawResource(id);
			
			// set decoding options
			decodeOptions.inPurgeable=true;
			decodeOptions.inDither=false;
			decodeOptions.inInputShareable=true;
			decodeOptions.inScaled=true;
			decodeOptions.inPreferredConfig = IN_PREFERED_CONFIG;
			
			if (resType != ResType.Map) {
				long maxMem = Runtime.getRuntime().maxMemory();
				if (maxMem<25000000) {
					decodeOptions.inSampleSize=2; // not map
				}
			}

			decodeOptions.inJustDecodeBounds=false;
			
			b = BitmapFactory.decodeStream(in,null,decodeOptions);
			in.close();
			
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return b;
	}
	
	/**
	 * Reset the list of ressources needed to load.
	 */
	public void initLoadRessources() {
		// cache metric for the list of ressources
		DisplayMetrics mMetric = InformationsContent.getMetrics();
		
		mRatioCalc = (float)mMetric.widthPixels/(float)mMetric.heightPixels;
		mInvertRatioCalc = (float)mMetric.heightPixels/(float)mMetric.widthPixels;
		
		// The lists are cleared instead of replaced, so existing references to them stay valid;
		// the cached ratios are taken again from the current screen metrics.
		if (mRessourceLoad!=null) {
			mRessourceLoad.clear();
		} else {
			mRessourceLoad = new ArrayList<String>();
		}
		
		if (mRessourceDelete!=null) {
			mRessourceDelete.clear();
		} else {
			mRessourceDelete = new ArrayList<String>();
		}
	}
	
	
	/* ========================= RESSOURCES SAVE ======================== */
	
	/**
	 * Require a ressources download.
	 * @param path
	 */
	public boolean downloadResource(String path) {
		boolean res = true;
		ResType resType = null;
		
		// Paths carrying a ratio parameter are rewritten into a splash or background url before
		// the inner lookup.
		if (path.contains("ratio=p") || path.contains("ratio=l")) {
			path = ResourceNameBuilder.makeSplashBackgroundUrl(path);
		}
		
		// The type stays null, so the lookup never takes the splash, icon or ratio branches and
		// only matches plain drawable names.
		int id = getInnerRessource(path, resType);
		// check for existing ressources
		if (id<=0) {
			// and go into web load background
			res = saveWebImage(path);
		} 
		
		return res;
	}

	/**
	 * Save the web based image documents to Sdcard
	 * @param fileName
	 */
	private boolean saveWebImage(String fileName) {
		
		File nf = FileUtils.getImageFile(mContext, fileName);
		
		// An existing file is kept and counts as success; nothing is downloaded again.
		if (!nf.exists()) {
			try {
				mRequester = new ImageRequester();
				InputStream is = mRequester.request(mEvtId, fileName);
				OutputStream os = new FileOutputStream(nf);
				StreamUtils.copyStream(is, os);
				os.close();
			} catch(Exception e) {
				e.printStackTrace();
				nf.delete();
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * Remove a ressources
	 */
	public void deleteResource(String resPath) {
		ResType resType = null;
		Orientation res = null;
		
		// Without a ratio parameter the type stays null and the file at the given path is removed.
		if (resPath.contains("ratio=p")) {
			resType = ResType.Splash;
			res = Orientation.Portrait;
		} else if (resPath.contains("ratio=l")) {
			resType = ResType.Splash;
			res = Orientation.Landscape;
		}
		
		int id = getInnerRessource(resPath, resType);
		// check for existing ressources
		if (id>0) {
			// inner ressource: nothing to do
		} else {
			
			String fileName = FileUtils.getFileName(resPath);
			String fileExt = FileUtils.getFileExt(resPath);
			
			// search for an existing image
			if (resType==ResType.Splash && res == Orientation.Portrait) {
				// get the actual orientation
				Orientation devdOr = InformationsContent.getScreenOrientation();
				String mOrigRatio = UIUtils.nearestRatioStr((devdOr == Orientation.Portrait) ? mRatioCalc : mInvertRatioCalc);
				if (mOrigRatio!=null) {
					saveWebImage(fileName+mOrigRatio+fileExt);
				}
			} else if (resType==ResType.Splash && res == Orientation.Landscape) {
				// get the actual orientation
				Orientation devdOr = InformationsContent.getScreenOrientation();
				String mOrigRatio = UIUtils.nearestRatioStr((devdOr == Orientation.Landscape) ? mRatioCalc : mInvertRatioCalc);
				if (mOrigRatio!=null) {
					saveWebImage(fileName+mOrigRatio+fileExt);
				}
			} else {
				// otherwise just remove the images
				removeRessource(resPath);
			}
			 
		}
	}

	/**
	 * Remove a ressource at a given path
	 * @param path
	 */
	private void removeRessource(String path) {
		
		File nf = FileUtils.getImageFile(mContext, path);
		Timber.d("deleting image %s", path);
		
		try {
			if(nf.exists())
				nf.delete();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
		
}
