/*
 * Lists input source kinds, each tagged with a short numeric code, and maps such codes back to
 * their constants by a linear search.
 */
package com.jalrivio.engine.input;

public enum  InputType {
    NONE(0),
    KEYBOARD(1),
    MOUSE_KEY(2),
    MOUSE_MOTION(3),
    MOUSE_WHEEL(4),
    GAME_PAD_BUTTON(5),
    GAME_PAD_AXIS_LXLY(6),
    GAME_PAD_AXIS_RXRY(7),
    GAME_PAD_AXIS_RT(8),
    GAME_PAD_AXIS_LT(9),
    GAME_PAD_AXIS_HAT(10),
    ;
    short mValue;

    InputType(int value) {
        mValue = (short)value;
    }

    public short getValue() {
        return mValue;
    }

    /**
     * Returns null, not NONE, when no constant has the given code; for example, 4 yields
     * MOUSE_WHEEL and 11 yields null.
     */
    public static InputType getInputType(int value) {
        InputType[] types = InputType.values();
        if(types != null) {
            for(InputType type : types) {
                if(value==type.mValue) {
                    return type;
                }
            }
        }

        return null;
    }
}
