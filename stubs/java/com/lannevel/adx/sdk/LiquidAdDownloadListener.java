// Stand-in for the ADX ad SDK's com.lannevel.adx.sdk.LiquidAdDownloadListener (outside code): the app-download listener of an ad.
package com.lannevel.adx.sdk;

public interface LiquidAdDownloadListener {
}
