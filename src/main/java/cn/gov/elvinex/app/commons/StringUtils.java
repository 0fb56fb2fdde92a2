package cn.gov.elvinex.app.commons;

/**
 * 字符串操作工具类
 */
public class StringUtils {

	/**
	 * null, "" and white space only are empty
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * 对象转整数，null 或非数字时返回 0
	 */
	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		try {
			return Integer.parseInt(obj.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
