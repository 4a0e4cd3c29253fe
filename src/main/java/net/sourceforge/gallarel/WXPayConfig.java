/*
 * Holds the merchant number, app ID and API key as shared string constants.
 */
package net.sourceforge.gallarel;

/**
 * These compile-time constants are inlined into callers, so changing them needs recompiling
 * callers.
 */
public class WXPayConfig {
    // 商户号
    public static final String MCH_ID = "YOUR_MCH_ID";
    // 应用ID
    public static final String APP_ID = "YOUR_APP_ID";
    // 应用密钥
    public static final String API_KEY = "YOUR_API_KEY";
}
