/*
 * Maps each named keyboard key to two integers: keyCode, which identifies the key by meaning, and
 * scanCode, which identifies its physical position. Printable keys use their own character as
 * keyCode, so 'a' gives 97, while most other keys use scanCode plus 1073741824 (1 << 30). Each
 * constant is built once through the constructor, and its two fields are then fixed, so the enum
 * is read-only data with no methods of its own.
 */
package com.alibaba.zennorio.plugin.input;

/**
 * Constant names copy the key labels, including the lowercase letter names, so matching keys by
 * name must use them exactly as declared, e.g. valueOf("a") rather than valueOf("A").
 */
public enum KeyboardEvent {
    /**
     * Sentinel for no key: both codes are -1, a value no other entry uses, so a caller can test
     * for it without confusing it with a real key.
     */
    NONE(-1, -1),
    /**
     * The keyCode is the carriage-return char, 13, not the line feed 10; ESCAPE, BACKSPACE and TAB
     * below likewise take their control-character values 27, 8 and 9.
     */
    RETURN('\r', 40), //通常是“ ENTER”键
    ESCAPE(27, 41), //“ ESC”键
    BACKSPACE(8, 42),
    TAB(9, 43), //“ TAB”键
    SPACE(' ', 44),
    COMMA(',', 0x36),
    MINUS('-', 45),
    PERIOD('.', 0x37),
    SLASH('/', 0x38),
    /**
     * Scan codes run 30 to 38 for 1 through 9 and 0x27 (39) for 0, so zero comes after nine by
     * scanCode even though it is declared first here.
     */
    _0('0', 0x27),
    _1('1', 30),
    _2('2', 31),
    _3('3', 32),
    _4('4', 33),
    _5('5', 34),
    _6('6', 35),
    _7('7', 36),
    _8('8', 37),
    _9('9', 38),
    SEMICOLON(';', 0x33),
    APOSTROPHE('\'', 0x34),
    GRAVE('`', 0x35),
    EQUALS('=', 0x2e),
    LEFTBRACKET('[', 0x2f),
    BACKSLASH('\\', 0x31),
    RIGHTBRACKET(']', 0x30),
    /**
     * Letters run from scanCode 4 for a up to 29 for z, one apart in alphabetical order, so a
     * letter's scanCode is its char minus 'a' plus 4; for 'c', 99 - 97 + 4 = 6.
     */
    a('a', 4),
    b('b', 5),
    c('c', 6),
    d('d', 7),
    e('e', 8),
    f('f', 9),
    g('g', 10),
    h('h', 11),
    i('i', 12),
    j('j', 13),
    k('k', 14),
    l('l', 15),
    m('m', 16),
    n('n', 17),
    o('o', 18),
    p('p', 19),
    q('q', 20),
    r('r', 21),
    s('s', 22),
    t('t', 23),
    u('u', 24),
    v('v', 25),
    w('w', 26),
    x('x', 27),
    y('y', 28),
    z('z', 29),
    /**
     * From here the keyCode is scanCode with bit 30 set: 0x39 is 57, and 57 + 1073741824 =
     * 1073741881; F1 below follows the same rule, 58 + 1073741824 = 1073741882.
     */
    CAPSLOCK(1073741881, 0x39), //“ CAPS LOCK”键
    F1(1073741882, 0x3a),
    F2(1073741883, 0x3b),
    F3(1073741884, 0x3c),
    F4(1073741885, 0x3d),
    F5(1073741886, 0x3e),
    F6(1073741887, 0x3f),
    F7(1073741888, 0x40),
    F8(1073741889, 0x41),
    F9(1073741890, 0x42),
    F10(1073741891, 0x43),
    F11(1073741892, 0x44),
    F12(1073741893, 0x45),
    PRINTSCREEN(1073741894, 0x46),
    SCROLLLOCK(1073741895, 0x47),
    PAUSE(1073741896, 0x48),
    INSERT(1073741897, 0x49), //插入键
    HOME(1073741898, 0x4a), //“ HOME”键
    PAGEUP(1073741899, 0x4b), //“ PAGE UP”键
    /**
     * Unlike its neighbours, DELETE uses the ASCII delete character 127 as keyCode rather than
     * 1073741824 + 0x4c.
     */
    DELETE(127, 0x4c),
    END(1073741901, 0x4d), //“ END”键
    PAGEDOWN(1073741902, 0x4e), //“ PAGE DOWN”键
    RIGHT(1073741903, 0x4f), //右箭头键
    LEFT(1073741904, 0x50), //左箭头键
    DOWN(1073741905, 0x51), //下箭头键
    UP(1073741906, 0x52), //向上箭头键
    NUMLOCKCLEAR(1073741907, 0x53), //“ NUMLOCK键”
    /**
     * Keypad keys get their own codes, separate from main-row keys with the same symbol: KP_MINUS
     * uses scanCode 0x56 while MINUS uses 45.
     */
    KP_DIVIDE(1073741908, 0x54),
    KP_MULTIPLY(1073741909, 0x55), //键盘上的‘ *’键
    KP_MINUS(1073741910, 0x56), //'-' keypad button
    KP_PLUS(1073741911, 0x57),
    KP_ENTER(1073741912, 0x58),
    KP_1(1073741913, 0x59), //“ 1”键盘上的键
    KP_2(1073741914, 0x5a), //“ 2”键盘上的键
    KP_3(1073741915, 0x5b), //“ 3”键盘上的键
    KP_4(1073741916, 0x5c), //“ 4”键盘上的键
    KP_5(1073741917, 0x5d), //“ 5”键盘上的键
    KP_6(1073741918, 0x5e), //“ 6”小键盘上的键
    KP_7(1073741919, 0x5f), //“ 7”键盘上的键
    KP_8(1073741920, 0x60), //“ 8”键盘上的键
    KP_9(1073741921, 0x61), //“ 9”键盘上的键
    KP_0(1073741922, 0x62), //键盘上的“ 0”键
    KP_PERIOD(1073741923, 0x63), //小键盘的'。' 钥匙
    APPLICATION(1073741925, 0x65), //“应用程序”键（鼠标右键）
    POWER(1073741926, 0x66),
    KP_EQUALS(1073741927, 0x67),
    F13(1073741928, 0x68),
    F14(1073741929, 0x69),
    F15(1073741930, 0x6a),
    F16(1073741931, 0x6b),
    F17(1073741932, 0x6c),
    F18(1073741933, 0x6d),
    F19(1073741934, 0x6e),
    F20(1073741935, 0x6f),
    F21(1073741936, 0x70),
    F22(1073741937, 0x71),
    F23(1073741938, 0x72),
    F24(1073741939, 0x73),
    EXECUTE(1073741940, 0x74),
    HELP(1073741941, 0x75),
    MENU(1073741942, 0x76),
    SELECT(1073741943, 0x77),
    STOP(1073741944, 0x78),
    AGAIN(1073741945, 0x79), //关键词“再次”（建议）
    UNDO(1073741946, 0x7a), //关键词“撤消”
    CUT(1073741947, 0x7b), //关键词“剪切”
    COPY(1073741948, 0x7c), //关键词“复制”
    PASTE(1073741949, 0x7d), //关键词“粘贴”
    FIND(1073741950, 0x7e), //关键词“查找”
    MUTE(1073741951, 0x7f), //键盘上的“静音”键
    VOLUMEUP(1073741952, 0x80), //键盘上的“音量增大”键
    VOLUMEDOWN(1073741953, 0x81),
    KP_COMMA(1073741957, 0x85), //小键盘的',' 钥匙
    KP_EQUALSAS400(1073741958, 0x86), //这是AS / 400键盘上的键，等于0x67
    ALTERASE(1073741977, 0x99),
    SYSREQ(1073741978, 0x9a),
    CANCEL(1073741979, 0x9b), //关键词“取消”（建议）
    CLEAR(1073741980, 0x9c), //关键词“清除”
    PRIOR(1073741981, 0x9d),
    RETURN2(1073741982, 0x9e),
    SEPARATOR(1073741983, 0x9f),
    OUT(1073741984, 0xa0),
    OPER(1073741985, 0xa1),
    CLEARAGAIN(1073741986, 0xa2),
    CRSEL(1073741987, 0xa3),
    EXSEL(1073741988, 0xa4),
    KP_00(1073742000, 0xb0),
    KP_000(1073742001, 0xb1),
    THOUSANDSSEPARATOR(1073742002, 0xb2),
    DECIMALSEPARATOR(1073742003, 0xb3),
    CURRENCYUNIT(1073742004, 0xb4),
    CURRENCYSUBUNIT(1073742005, 0xb5),
    KP_LEFTPAREN(1073742006, 0xb6),
    KP_RIGHTPAREN(1073742007, 0xb7),
    KP_LEFTBRACE(1073742008, 0xb8),
    KP_RIGHTBRACE(1073742009, 0xb9),
    KP_TAB(1073742010, 0xba),
    KP_BACKSPACE(1073742011, 0xbb),
    KP_A(1073742012, 0xbc),
    KP_B(1073742013, 0xbd),
    KP_C(1073742014, 0xbe),
    KP_D(1073742015, 0xbf),
    KP_E(1073742016, 0xc0),
    KP_F(1073742017, 0xc1),
    KP_XOR(1073742018, 0xc2),
    KP_POWER(1073742019, 0xc3),
    KP_PERCENT(1073742020, 0xc4),
    KP_LESS(1073742021, 0xc5),
    KP_GREATER(1073742022, 0xc6),
    KP_AMPERSAND(1073742023, 0xc7),
    KP_DBLAMPERSAND(1073742024, 0xc8),
    KP_VERTICALBAR(1073742025, 0xc9),
    KP_DBLVERTICALBAR(1073742026, 0xca),
    KP_COLON(1073742027, 0xcb),
    KP_HASH(1073742028, 0xcc),
    KP_SPACE(1073742029, 0xcd),
    KP_AT(1073742030, 0xce),
    KP_EXCLAM(1073742031, 0xcf),
    KP_MEMSTORE(1073742032, 0xd0),
    KP_MEMRECALL(1073742033, 0xd1),
    KP_MEMCLEAR(1073742034, 0xd2),
    KP_MEMADD(1073742035, 0xd3),
    KP_MEMSUBTRACT(1073742036, 0xd4),
    KP_MEMMULTIPLY(1073742037, 0xd5),
    KP_MEMDIVIDE(1073742038, 0xd6),
    KP_PLUSMINUS(1073742039, 0xd7),
    KP_CLEAR(1073742040, 0xd8),
    KP_CLEARENTRY(1073742041, 0xd9),
    KP_BINARY(1073742042, 0xda),
    KP_OCTAL(1073742043, 0xdb),
    KP_DECIMAL(1073742044, 0xdc),
    KP_HEXADECIMAL(1073742045, 0xdd),
    /**
     * Left and right modifier keys share the scan codes 0xe0 to 0xe7, left ones first, each side
     * in the order ctrl, shift, alt, gui.
     */
    LCTRL(1073742048, 0xe0),
    LSHIFT(1073742049, 0xe1),
    LALT(1073742050, 0xe2), //alt, 选项
    LGUI(1073742051, 0xe3), //左Windows键（Apple键），元键等
    RCTRL(1073742052, 0xe4),
    RSHIFT(1073742053, 0xe5),
    RALT(1073742054, 0xe6), //替代GR，选项
    RGUI(1073742055, 0xe7), //右Windows键（Apple键），元键等
    /**
     * Scan codes jump from 0xe7 to 0x101 here; keyCode still follows the bit-30 rule, 257 +
     * 1073741824 = 1073742081.
     */
    MODE(1073742081, 0x101),
    AUDIONEXT(1073742082, 0x102),
    AUDIOPREV(1073742083, 0x103),
    AUDIOSTOP(1073742084, 0x104),
    AUDIOPLAY(1073742085, 0x105),
    AUDIOMUTE(1073742086, 0x106),
    MEDIASELECT(1073742087, 0x107),
    WWW(1073742088, 0x108),
    MAIL(1073742089, 0x109),
    CALCULATOR(1073742090, 0x10a),
    COMPUTER(1073742091, 0x10b),
    AC_SEARCH(1073742092, 0x10c),
    AC_HOME(1073742093, 0x10d),
    AC_BACK(1073742094, 0x10e),
    AC_FORWARD(1073742095, 0x10f),
    AC_STOP(1073742096, 0x110),
    AC_REFRESH(1073742097, 0x111),
    AC_BOOKMARKS(1073742098, 0x112),
    BRIGHTNESSDOWN(1073742099, 0x113),
    BRIGHTNESSUP(1073742100, 0x114),
    DISPLAYSWITCH(1073742101, 0x115),
    KBDILLUMTOGGLE(1073742102, 0x116),
    KBDILLUMDOWN(1073742103, 0x117),
    KBDILLUMUP(1073742104, 0x118),
    EJECT(1073742105, 0x119),
    SLEEP(1073742106, 0x11a); //SC系统睡眠

    /**
     * Stores both codes exactly as given with no range check, so a new constant's values are taken
     * as written and nothing enforces the patterns above.
     */
    KeyboardEvent(int keyCode, int scanCode) {
        this.keyCode = keyCode;
        this.scanCode = scanCode;
    }

    /**
     * Meaning-based code: a character value for printable and control keys, otherwise 1073741824
     * plus scanCode, and -1 only for NONE.
     */
    public final int keyCode;
    /**
     * Position-based code; the real keys here use positive values from 4 for a up to 0x11a for
     * SLEEP.
     */
    public final int scanCode;
}
