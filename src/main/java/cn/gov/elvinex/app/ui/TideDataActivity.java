/*
 * Shows tide data in three WebViews. Two prediction charts cover the range from two days ago to
 * today, and the third shows a real-time data page. Each address is built from SITE_URL and a page
 * path, and all three views get the same zoom and JavaScript settings before loading.
 */
package cn.gov.elvinex.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.gov.elvinex.app.AppContext;
import cn.gov.elvinex.app.R;
import cn.gov.elvinex.app.commons.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TideDataActivity extends Activity {

	private ImageView backImg;
	private AppContext appContext;
	public static String SITE_URL = "http://elvinex.gov.cn/";
	public static String SITE_CHANGCHENG = "01";
	public static String SITE_ZHONGSHAN = "02";
	public static String SITE_HUANGHE = "03";
	private ImageView imgGR,imgZS,imgRT;
	private WebView imgGRWeb,imgZSWeb,imgRTWeb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tide_data);
		appContext = (AppContext) getApplication();
		backImg = (ImageView) findViewById(R.id.gps_head_back);
		backImg.setOnClickListener(UIHelper.finish(this));
		imgGR=(ImageView) findViewById(R.id.tide_gr);
		imgZS=(ImageView) findViewById(R.id.tide_zs);
		imgRT=(ImageView) findViewById(R.id.tide_realtime);
		imgGRWeb=(WebView) findViewById(R.id.tide_gr_web);
		imgZSWeb=(WebView) findViewById(R.id.tide_zs_web);
		imgRTWeb=(WebView) findViewById(R.id.tide_realtime_web);
		Calendar c = Calendar.getInstance();    
		SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd");
		 // The end date is formatted before the calendar is moved back, so daye stays today.
		 String daye=f.format(c.getTime());
		 // the predictions cover the last two days up to today
		 int day=c.get(Calendar.DATE);
		 // If today is the 1st, DATE becomes -1, which a lenient Calendar resolves to the
		 // second-to-last day of the previous month, so the range still spans three calendar days.
		 c.set(Calendar.DATE, day - 2);  
		 String dayb = f.format(c.getTime());
		 // Both prediction pages receive the same dayb and daye in yyyy-MM-dd form, plus scalex=1.
		 String grUrl=SITE_URL+"tide/tidepregw.php?dayb="+dayb+"&daye="+daye+"&scalex=1";
		 String zsUrl=SITE_URL+"tide/tideprezs.php?dayb="+dayb+"&daye="+daye+"&scalex=1";
		 String realTimeUrl=SITE_URL+"tide/datapic.php";
		 Log.e("mobilepolor", grUrl);
		 Log.e("mobilepolor", zsUrl);
		 // Zoom support, built-in zoom controls and JavaScript are set on each view before its
		 // loadUrl call.
		 imgGRWeb.getSettings().setSupportZoom(true);
		 imgGRWeb.getSettings().setBuiltInZoomControls(true);
		 imgGRWeb.getSettings().setJavaScriptEnabled(true);
		 imgGRWeb.loadUrl(grUrl);
		 imgZSWeb.getSettings().setSupportZoom(true);
		 imgZSWeb.getSettings().setBuiltInZoomControls(true);
		 imgZSWeb.getSettings().setJavaScriptEnabled(true);
		 imgZSWeb.loadUrl(zsUrl);
		 imgRTWeb.getSettings().setSupportZoom(true);
		 imgRTWeb.getSettings().setBuiltInZoomControls(true);
		 imgRTWeb.getSettings().setJavaScriptEnabled(true);
		 imgRTWeb.loadUrl(realTimeUrl);

	}

}
