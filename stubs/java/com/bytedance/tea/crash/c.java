// Stand-in for the ByteDance crash SDK's com.bytedance.tea.crash.c (not served): the crash type.
package com.bytedance.tea.crash;

public enum c {
    ANR
}
