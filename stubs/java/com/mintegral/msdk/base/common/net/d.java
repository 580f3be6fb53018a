// Stand-in for the Mintegral SDK's com.mintegral.msdk.base.common.net.d (not served): a response handler that parses the HTTP entity.
package com.mintegral.msdk.base.common.net;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public abstract class d<T> {
    public abstract T a(HttpEntity entity) throws Exception;

    public abstract Object b(HttpEntity entity) throws Exception;

    /** The entity's body as text. */
    public String c(HttpEntity entity) throws Exception {
        return EntityUtils.toString(entity, "UTF-8");
    }
}
