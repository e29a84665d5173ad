package com.torletor.leaderboard2.core;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.GzipDecompressingEntity;

/**
 * A gzip-encoded response entity, read as its gunzipped content.
 */
public class GzipEntityWrapper extends GzipDecompressingEntity {

	public GzipEntityWrapper(HttpEntity entity) {
		// The wrapped entity's content is gunzipped as it is read.
		super(entity);
	}
}
