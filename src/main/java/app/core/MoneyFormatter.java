package app.core;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MoneyFormatter {
    private MoneyFormatter() {
    }

    /** Yuan with at most two decimals, cut (not rounded up) and without trailing zeros: 1.999 gives "1.99". */
    public static String format(double amount) {
        BigDecimal value = BigDecimal.valueOf(amount).setScale(2, RoundingMode.DOWN).stripTrailingZeros();
        return value.signum() == 0 ? "0" : value.toPlainString();
    }
}
