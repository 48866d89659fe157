/*
 * Checks a server-hosted XML file for version thresholds, decides whether and how to prompt for an
 * app update, downloads the APK on a worker thread and launches the installer. An AsyncTask
 * fetches the XML and parses it into instance fields (version thresholds, APK URL, messages),
 * which the dialog logic then reads. The download thread reports through DownloadListener, whose
 * callbacks post numbered messages to uiHandler. The handler updates the progress views that
 * showDownloadDialog inflated, so those views must exist before the thread starts. Before an
 * installer intent is sent, the APK's package name and signatures are compared with the running
 * app's.
 */
package update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.multi.R;

import download.DownloadListener;
import record.RecordStore;
import downloader.ApkDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateChecker{
	
    public String preferencesName = "";
	public   String xmlFileName = "update.xml";
	public   String serverUrl = "http://updates.example/update/";
	public  String apkUrl = "";
	public  String packageName = "";
	
	int cachedVersion = -1;
	ProgressDialog progressDialog = null;
	
	/**
	 * These five fields are filled by parseUpdateXml from the tags apkpara1, apkpara2, apkpara3,
	 * apkpara5 and apkpara6. They stay at these defaults when the fetch or the parse fails.
	 */
	int forceVersion = 0;
	int randomPromptVersion = 0;
	int optionalVersion = 0;
	String forceMessage = "";
	String optionalMessage = "";


	
	
	public static  String apkFileName="chuanma.apk";
	private  static final String updateDir = Environment.getExternalStorageDirectory() +"/AutoUpdate/"; //下载应用的目录
	/**
	 * This path is built once, when the instance is created, from the static apkFileName. A later
	 * change to apkFileName alters the name startDownloadThread passes to the downloader, but not
	 * this path.
	 */
	private final String apkPath = updateDir+apkFileName; //下载应用存放在本地的路径
	int extra=0;
	ProgressBar progressBar;
	TextView infoText;
	TextView sizeText;
	AlertDialog updateDialog;
	Context context;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs UpdateChecker, so
	 * the instance must be created on the UI thread for these view updates to be legal. The what
	 * codes are 0 for an error, 1 for the total byte count and 2 for a chunk of downloaded bytes.
	 */
	private Handler uiHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0: //下载出错
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				updateDialog.dismiss();
				break;
			case 1:  //获取下载文件的大小并设置进度条的最大值
				saveUpdateFinished(context,false);
				int max = (Integer) msg.obj;
				progressBar.setMax(max);
				// Converts bytes to megabytes rounded to one decimal place, e.g. max 5242880 gives
				// 5.0.
				float size = max/1024.0f/1024.0f;
				BigDecimal b = new BigDecimal(size);
				float newSize = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				sizeText.setText(newSize+"");
				break;
			case 2: //更新界面进度条和百分比
				//如果下载完成，跳出对话框提示用户安装更新
				int progressTemp=progressBar.getProgress(); //获取当前已下载的数据
				int progressBarPos = progressTemp; //显示使用本次累加前的进度
				progressTemp+=(Integer)msg.obj; //加上这次下载的数据
				progressBar.setProgress(progressTemp); //设置显示当前下载的进度

				int barMax = progressBar.getMax(); //获取进度条最大值

				// The percentage is truncated by the int cast, e.g. progressBarPos 1048576 and
				// barMax 5242880 give 20%.
				infoText.setText("下载:"+(int)((((float)progressBarPos)/((float)barMax))*100)+"%");
                //计算已下载的和总的大小，单位M  
                float t = barMax/1024.0f/1024.0f;
                BigDecimal b1 = new BigDecimal(t);
                float totalSize = b1.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
                
                float m = progressBarPos/1024.0f/1024.0f;
                BigDecimal b2 = new BigDecimal(m);
                float mySize = b2.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
                sizeText.setText(mySize+"m/"+totalSize+"m");
				// Completion requires the accumulated chunk sizes to equal the reported total
				// exactly; a total that is never matched leaves the dialog open.
				if(barMax==progressTemp){  //当前下载已完成
					saveUpdateFinished(context,true); //保存更新标志，更新完成
					System.out.println("删除记录");
					recordStore.removeRecord(apkUrl);
					updateDialog.dismiss(); //让下载对话框消失
					openApk(); //打开应用安装程序
				}
				break;
			default:
				break;
			}
		}
	};
	
	private ApkDownloader downloader;
	private RecordStore recordStore;
	public UpdateChecker(Context context){
		this.context=context;
		downloader=new ApkDownloader(context);
		recordStore=new RecordStore(context);
	}
	
	
	/**
	 * 获取当前程序的包名
	 * @param context
	 * @return packageName as String
	 */
	private String  readPackageName(Context context){
		try {
			String packageName = context.getPackageName();
			String currentVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
			int currentVersionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
			this.packageName = packageName;
		    return packageName;
		} catch (Exception e) {
			Log.e("Update_log", e.getMessage());
			return null;
		}
	    
	    
	}
	/**
	 * 打开新下载应用进行安装
	 */
	private void openApk() {
		if(downloader!=null){
			File apkFile=downloader.getApkFile();
			if(!apkFile.exists()){
				return;
			}
			if(!hasMatchingSignature(apkFile)){
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);  
	        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");  
	        context.startActivity(intent);
		}
	}

	/**
	 * 检查安装包与当前程序的包名和签名是否一致
	 */
	private boolean hasMatchingSignature(File apkFile){
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			if(archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0){
				return false;
			}
			String ownPackage = context.getPackageName();
			if(!ownPackage.equals(archiveInfo.packageName)){
				return false;
			}
			Signature[] installed = pm.getPackageInfo(ownPackage, PackageManager.GET_SIGNATURES).signatures;
			return Arrays.equals(installed, archiveInfo.signatures);
		} catch (Exception e) {
			return false;
		}
	}



	
	
	/**
	 * Must run on the UI thread, before any download messages arrive. It assigns infoText,
	 * sizeText and progressBar, which uiHandler dereferences.
	 */
	public void showDownloadDialog(){
		// 构造软件下载对话框
		// 给下载对话框增加进度条
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		updateDialog=builder.create();
		updateDialog.setCancelable(false);
		
		LayoutInflater inflater = LayoutInflater.from(context);  
	    // The dialog is not cancelable, so it closes only through uiHandler on error or
	    // completion.
	    View view = inflater.inflate(R.layout.updiglog, null);  
		updateDialog.setView(view);
		
		infoText = view.findViewById(R.id.tv_info);
		sizeText = view.findViewById(R.id.tv_info_size);
		progressBar = view.findViewById(R.id.pb);
		
		updateDialog.show(); //显示对话框
		//在显示对话框后设置窗口的大小，必须放在show方法后面，否则不起作用
		updateDialog.getWindow().setLayout(600, 400);  
		
		//在显示了对话框后，进行下载工作
		this.startDownloadThread();  //创建新的线程下载更新文件
	}
	
	//当检测到下载apk文件存在，提示用户进行安装
	public void showInstallPrompt(final File file){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog installDialog=builder.setTitle("友情提示")
		       .setMessage("您有一个更新尚未安装")
		       .setPositiveButton("安装", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(!hasMatchingSignature(file)){
						return;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);  
			        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");  
			        context.startActivity(intent);
				}
			})
			  .setNeutralButton("重新下载", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UpdateChecker.this.startDownloadTask();
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
		       .create();
		
		installDialog.show();
	}
	
	/**
	 * 保存更新完成标志
	 */
	public  void saveUpdateFinished(Context context,boolean updateFinish){
		SharedPreferences settings = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("updatefinish", updateFinish);
		editor.commit();
		
	}
	
	/**
	 * 获取更新配置后显示下载对话框
	 * @return true
	 */
	public  boolean startDownloadTask(){
		new DownloadXmlTask().execute();
	    
		return true;
	}
	
	/**
	 * 显示强制更新的提示对话框
	 * @param context
	 */
	public  void showForceUpdateDialog(final Context context){
		int appCurrentVersion = getCurrentVersionCode();
		
		final String packageName = readPackageName(context);
		

		StringBuffer sb = new StringBuffer();
		sb.append(this.forceMessage.replace("\\n", "\n"));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog alertDlg = builder.setTitle("重要提示")
		       .setMessage(sb.toString())
		       .setPositiveButton("更新", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UpdateChecker.this.showDownloadDialog();
				}
			})
		       .create();
		alertDlg.setCancelable(false);
		alertDlg.show();
	}
	
	/**
	 * 显示可选更新的提示对话框
	 * @param context
	 */
	public  void showOptionalUpdateDialog(final Context context){
		int appCurrentVersion = getCurrentVersionCode();
		final String packageName = readPackageName(context);
		StringBuffer sb = new StringBuffer();
		sb.append(this.optionalMessage.replace("\\n", "\n"));
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog alertDlg = builder.setTitle("友情提示")
		       .setMessage(sb.toString())
		       .setPositiveButton("更新", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UpdateChecker.this.showDownloadDialog();
				}
			})
			  .setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
		       .create();
		alertDlg.show();
	}
	
	public  void startDownloadThread(){ //启动下载线程
		 // The URL is captured now, so a later change to apkUrl does not affect this download.
		 final  String url = apkUrl;
		 final  File dir = new File(updateDir);
			Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					downloader.download(url, dir, apkFileName,new DownloadListener(){

						@Override
						public void onTotalSize(int total) {
							Message message = new Message();
							message.what=1;
							message.obj=total;
							uiHandler.sendMessage(message); //发消息，通知界面设置进度条的最大值
						}

						@Override
						public void onProgress(int n) {
			                
							Message message = new Message();
							message.what=2;
							message.obj=n;
							uiHandler.sendMessage(message); //发消息通知进度条更新
						}

						@Override
						public void onError(int status) {
							// Only status -1 is reported to the UI; any other error code leaves
							// the progress dialog open.
							if(status==-1){
							   Message message = new Message();
							   message.what = 0;
							   uiHandler.sendMessage(message); //连网出错	
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Message message = new Message();
					message.what=0;
					uiHandler.sendMessage(message); //连网出错
				}
			}
	     	});
		    thread.start(); //启动下载线程执行
	}
	
	
	

	/**
	 * 检测已下载的apk文件是否存在，版本较新则提示用户安装，否则删除
	 * @param forceVersion 用于比较的版本号
	 * @param isForceUpdate
	 * @return 是否允许显示更新提示
	 */
	public  boolean checkDownloadedApk(int forceVersion,boolean isForceUpdate){
		boolean allowPromptDialog = true;
		File file = new File(apkPath);
	    if(file.exists()){
	    	try {
	    	 String apkPath = file.getPath();
	    	 
	    	 PackageManager pm = context.getPackageManager();
	    	 PackageInfo pInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
	    	 
	    	 if(pInfo!=null){
	    		 ApplicationInfo appInfo = pInfo.applicationInfo;
	    		 String apkPackageName = appInfo.packageName;
	    		 int apkVersionCode = pInfo.versionCode;
	    		 
	    		 if(isForceUpdate){
	    			 if(apkVersionCode <= forceVersion){
	    				 file.delete();
	    			 }
	    			 else{
	    				 
	    				 this.showInstallPrompt(file);
	    				 allowPromptDialog = false;
	    			 }
	    			 
	    		 }else{
	    			 if(apkVersionCode <= forceVersion){
	    				 file.delete();
	    			 }
	    			 else{
	    				 this.showInstallPrompt(file);
	    				 allowPromptDialog = false;
	    			 }
	    		 }
	    		 
	    		 System.out.println("获得下载文件的"+this.apkFileName+"版本信息"+apkVersionCode);
	    	 }
	    	} catch (Exception e) {
	    	}
	     
	    }
	    
	    return allowPromptDialog;
	}
	
	public  int getRandomPromptVersion(){
		return this.randomPromptVersion;
	}
	
	public  int getForceVersion(){
		return this.forceVersion;
	}
	
	/**
	 * Fetches and parses the XML, then opens the download dialog. The result is apkUrl, which is
	 * non-null after any successful parse because it starts as an empty string; a failed fetch
	 * returns null and shows nothing.
	 */
	class DownloadXmlTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			    URL url = null;
			try {
				// The URL is serverUrl, then the package name, a slash and xmlFileName, so
				// serverUrl must end with a slash.
				url = new URL(serverUrl+readPackageName(context)+"/"+xmlFileName);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			    conn.setDoInput(true);
			    conn.setDoOutput(false);
			    conn.setRequestMethod("GET");

	            conn.connect();
	            
	            InputStream inputStream = conn.getInputStream();
	            parseUpdateXml(inputStream);
	            inputStream.close();
	            conn.disconnect();
	        
			} catch (Exception e) {
				Log.e("获取异常", String.valueOf(e.getMessage()));
				return null;
				
				
			} 
	        return apkUrl;
		}
		
		@Override
		protected void onPostExecute(String result) {
			    if (result != null) {
			        showDownloadDialog();
			    }
			  
		}
		
		
		
	}

	
	
	/**
	 * 检测软件更新，根据版本号显示相应的更新提示
	 * @return true
	 */
	public  boolean checkForUpdate()
	{
        new VersionCheckTask().execute();
		return true;
	}
	
	
      class VersionCheckTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			   URL url = null;
				try {
					  url = new URL(serverUrl+readPackageName(context)+"/"+xmlFileName);
					 
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					    conn.setDoInput(true);
					    conn.setDoOutput(false);
					    conn.setRequestMethod("GET");

			            conn.connect();
			            
			            InputStream inputStream = conn.getInputStream();
			            parseUpdateXml(inputStream);
			            inputStream.close();
			            conn.disconnect();
						
					} catch (Exception e) {
						Log.e("获取异常", String.valueOf(e.getMessage()));
						return null;
						
						
					} 
			        // Always returns null, so onPostExecute runs its decision even after a failed
			        // fetch, using whatever values the threshold fields already hold.
			        return null;
				}

		@Override
		protected void onPostExecute(String result) {
		// Decision order: a version at or below forceVersion gets the forced dialog. Otherwise a
		// version at or below optionalVersion gets the optional dialog. Above that, a version
		// below randomPromptVersion is prompted about one time in ten. For example, with force 3,
		// optional 6 and random 9, app version 5 sees the optional dialog, and version 7 sees it
		// only when Math.random()*100 is below 10.
		int forceVersion = getForceVersion();
		int randomPromptVersion = getRandomPromptVersion();
		int optionalVersion = getOptionalVersion();
		
	    int appVersion = UpdateChecker.this.getCurrentVersionCode();
	    
	    if(appVersion <= forceVersion)
	    {
	    	// Each dialog is shown only if checkDownloadedApk did not already offer an
	    	// installed-but-pending APK.
	    	if(checkDownloadedApk(forceVersion,true))
	    	{
	    	    
	    		UpdateChecker.this.showForceUpdateDialog(context);
	    	}
	    	
	    }
	    else{
	    	
	    	if(appVersion <= optionalVersion && appVersion>forceVersion){
	    		if(checkDownloadedApk(optionalVersion,true))
	    	    {
	    	    UpdateChecker.this.showOptionalUpdateDialog(context);	
	    	    }
	    	}
	    	else if(appVersion > optionalVersion && appVersion<randomPromptVersion){
	    		// 以10%的概率提示更新
	    		if((float)(Math.random()*100) < 10f){
	    			if(checkDownloadedApk(randomPromptVersion,true)){
	    				UpdateChecker.this.showOptionalUpdateDialog(context);
	    			}
	    		}
	    	}
	    	
	    }

			  
		}
		
		
	}
	
	
	public  int getOptionalVersion(){
		return this.optionalVersion;
	}
	
	/**
	 * Returns -1 when the package lookup throws NameNotFoundException.
	 */
	public  int getCurrentVersionCode(){
		int versionCode = -1;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(readPackageName(context), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("版本号获取异", e.getMessage());
		}
		
		return versionCode;
	}
	

	//检查网络
		public  boolean isNetworkConnected() {
			ConnectivityManager mConnectivity = (ConnectivityManager) context.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivity == null) {
				return false;
			} else {
				// 获取网络连接管理的对象
				NetworkInfo[] info = mConnectivity.getAllNetworkInfo();
				if (info != null && info.length > 0) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
			return false;
		}
		

	
    
    /**
     * 解析XML文件并记录参数信息
     * @param is
     * @return List
     * @throws IOException
     * @throws XmlPullParserException
     */
    public  List parseUpdateXml(InputStream is) throws IOException, XmlPullParserException {

    	List param = null;
    	int event;

    	XmlPullParser parser = Xml.newPullParser();// 由android.util.Xml创建一个XmlPullParser实例
    	parser.setInput(is, "gbk"); // 设置输入流 并指明编码方式
    	event = parser.getEventType();
    	while (event != XmlPullParser.END_DOCUMENT) {
    	switch (event) {
    	case XmlPullParser.START_DOCUMENT:// 判断当前事件是否是文档开始事件
    	// The list is created at document start and returned as it stands; the parsed values go
    	// into the fields, not into this list.
    	param = new ArrayList();// 初始化参数集合
    	break;
    	case XmlPullParser.START_TAG:// 判断当前事件是否是标签元素开始事件
    	
    		
    	 if ("apkpara1".equals(parser.getName())) {
    	        setForceVersion(Integer.parseInt(parser.getAttributeValue(null, "value")));
    				    
    	 	
    	      }
    	 if ("apkpara2".equals(parser.getName())) {
	        setOptionalVersion(Integer.parseInt(parser.getAttributeValue(null, "value")));
				    
	 	
	      }
    	 if ("apkpara3".equals(parser.getName())) {
	        setRandomPromptVersion(Integer.parseInt(parser.getAttributeValue(null, "value")));
				    
	 	
	      }
    	 // apkpara4 supplies the APK download URL that startDownloadThread captures.
    	 if ("apkpara4".equals(parser.getName())) {
	         setApkUrl(parser.getAttributeValue(null, "value"));
				    
	 	
	      }
    	 if ("apkpara5".equals(parser.getName())) {
	         setForceMessage(parser.getAttributeValue(null, "value"));
				    
	 	
	      }
        if ("apkpara6".equals(parser.getName())) {
	         setOptionalMessage(parser.getAttributeValue(null, "value"));
				    
	 	
	      }
    	 
    	    
    	    
    	break;
    	case XmlPullParser.END_TAG:// 判断当前事件是否是标签元素结束事件
    	
    	
    	break;
    	
    	default:
    	break;
    	}
    	// next() advances to the following event, so the loop ends at END_DOCUMENT. Malformed XML
    	// surfaces as XmlPullParserException to the caller.
    	event = parser.next(); // 进入下一个元素并触发相应事件
    	}
    	return param;
     }

    
    public  void setRandomPromptVersion(int version){
    	this.randomPromptVersion = version;
    }
    
    public  void setForceVersion(int version){
    	this.forceVersion = version;
    }
    
    public  void setForceMessage(String message){
    	this.forceMessage = message;
    }
    
    public  void setOptionalMessage(String message){
    	this.optionalMessage = message;
    }
    
    public  void setApkUrl(String url){
    	this.apkUrl = url;
    }
    
    public  void setOptionalVersion(int version){
    	this.optionalVersion = version;
    }
	



}
