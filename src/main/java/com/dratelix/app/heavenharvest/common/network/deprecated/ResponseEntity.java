package com.dratelix.app.heavenharvest.common.network.deprecated;

/**
 * 请求结果，由RequestCallback.onSuccess收到
 */
public class ResponseEntity {
}
