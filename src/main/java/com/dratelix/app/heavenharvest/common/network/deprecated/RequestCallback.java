package com.dratelix.app.heavenharvest.common.network.deprecated;

/**
 * 请求结果回调类
 */
public interface RequestCallback {
	/**
	 * 操作成功回调
	 */
	public void onSuccess(ResponseEntity entity);

	/**
	 * 操作失败回调
	 */
	public void onFailure(Exception e);
}
