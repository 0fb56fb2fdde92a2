/*
 * Abstract serializable base that only holds two shared string constants.
 */
package cn.gov.elvinex.app.bean;

import java.io.Serializable;

public abstract class Base implements Serializable {


	public final static String UTF8 = "UTF-8";
	public final static String NODE_ROOT = "oschina";

}
