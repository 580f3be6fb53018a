package com.lannevel.box.account;

/**
 * The cash-out info a withdraw screen refreshes with (BaseWithdrawActivity.refreshInfo). The
 * screens only hand it on; none reads a field of it.
 */
public class ExtractCashInfo {
}
