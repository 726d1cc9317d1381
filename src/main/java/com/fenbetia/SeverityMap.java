package com.fenbetia;

/*
 * Maps LogLevel ordinals to the case numbers of a switch on LogLevel.
 */
class SeverityMap {
    static final int[] ordinalMap;
    
    static {
        ordinalMap = new int[LogLevel.values().length];
try {
ordinalMap[LogLevel.DEBUG.ordinal()] = 1;
} catch (NoSuchFieldError ex) {

}
try {
ordinalMap[LogLevel.ERROR.ordinal()] = 2;
} catch (NoSuchFieldError ex) {

}
try {
ordinalMap[LogLevel.INFORMATION.ordinal()] = 3;
} catch (NoSuchFieldError ex) {
}
try {
ordinalMap[LogLevel.TRACE.ordinal()] = 4;
} catch (NoSuchFieldError ex) {

}
try {
ordinalMap[LogLevel.WARNING.ordinal()] = 5;
} catch (NoSuchFieldError ex)  {

}
}
}
