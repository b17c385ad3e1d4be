/*
 * Callback that receives a share action wrapped as a Runnable task.
 */
package com.calrivan.health.wxapi;

public interface WxShareListener {

	 void onShare(Runnable shareTask);

}
