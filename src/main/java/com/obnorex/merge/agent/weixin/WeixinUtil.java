/*
 * Declares an empty class with no fields or methods.
 */
package com.obnorex.merge.agent.weixin;

public class WeixinUtil {
}
