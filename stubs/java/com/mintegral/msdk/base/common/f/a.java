// Stand-in for the Mintegral SDK's com.mintegral.msdk.base.common.f.a (not served): a background task (a() runs it, b() cancels it), its
// status listener b and the status values a_2.
package com.mintegral.msdk.base.common.f;

public abstract class a {
    public abstract void a();

    public abstract void b();

    public interface b {
        void a(int status);
    }

    public static class a_2 {
        public static final int e = 4;
    }
}
