package cn.gov.elvinex.app.ui.pubgps;

import cn.gov.elvinex.app.ui.NetResource;

/**
 * GPS数据发布：网络资源页面
 */
public class GPSPublishedActivity extends NetResource {
}
