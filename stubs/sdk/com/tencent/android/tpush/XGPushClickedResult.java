/*
 * Only custom content; the SDK's result also carries title, content and message id.
 */
package com.tencent.android.tpush;

import java.io.Serializable;

/**
 * Stand-in for the XG push SDK's click result (no registry serves the SDK). Not the SDK: it is
 * what a tapped push notification hands the activity it opens, under the Intent extra
 * "tag.tpush.NOTIFIC"; the push's custom content is a JSON string.
 */
public class XGPushClickedResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String customContent;

	public XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
