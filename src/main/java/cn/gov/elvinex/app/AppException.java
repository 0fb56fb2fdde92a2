package cn.gov.elvinex.app;

/**
 * 应用程序异常：服务器的数据无法读取
 */
public class AppException extends Exception {
}
