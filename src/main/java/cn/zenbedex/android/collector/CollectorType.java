package cn.zenbedex.android.collector;

/** The device vendors EnvCollector knows, matched by name against Build.MANUFACTURER (the names are hidden as the code holds them). */
public enum CollectorType {
    uuuuvvuvvuu, uvuuuuuvvvvv, vuuvuvvuvu, vvuuvuvvuv, uuvuuuuuvuu, vuvvuuvvvuv, vuvvuvuvuuvvv, vuvuuuuuuvuuvvuvuu_2,
    vvuuvvuuvvuuuvuuvvuu, uvuuvvvvvvvuu, vvuuvvuuuuuuvvuuuuvvv, vuuvvuvvuvvuv, uuuvuuuuu, vuvvvuvuuuuvuuuvvuuuu,
    uuvvvuvvvv, vvuuuuvuuvuuvvuu, uuvvuvuvuvvv
}
