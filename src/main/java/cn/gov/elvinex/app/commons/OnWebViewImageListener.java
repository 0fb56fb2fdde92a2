package cn.gov.elvinex.app.commons;

/**
 * WebView html里的图片预览 接口
 * 
 */
public interface OnWebViewImageListener {
	public void onImageClick(String bigImageUrl);
}
