/*
 * Maps keyboard keys to a pair of integers, a key code and a scan code, and offers a reverse
 * lookup from key code to constant and a diagnostic dump of the whole table. Each constant fixes
 * its two numbers at declaration. getByKeyCode scans the constants in declaration order, and
 * dumpString walks the same order while logging each entry through Android's Log and collecting
 * the text. The fields are final and nothing else is stored, so calls need no particular order.
 */
package com.jalrivio.engine.input;

import android.util.Log;

public enum KeyboardEvent {

    	/**
    	 * Sentinel whose key code and scan code are both -1. getByKeyCode(-1) yields this
    	 * constant, but any code absent from the table yields null instead.
    	 */
    	NONE(-1, -1),

    	/**
    	 * Declaration order matters because values() follows it. Both getByKeyCode's search and
    	 * dumpString's output depend on it, so reordering constants changes the dump text and
    	 * which match is found first.
    	 */
    	RETURN(13, 40),
    	ESCAPE(27, 41),
    	BACKSPACE(8, 42),
    	TAB(9, 43),
    	SPACE(32, 44),
    	COMMA(44, 54),
    	MINUS(45, 45),
    	PERIOD(46, 55),
    	SLASH(47, 56),
        _0(48, 39),
        _1(49, 30),
        _2(50, 31),
        _3(51, 32),
        _4(52, 33),
        _5(53, 34),
        _6(54, 35),
        _7(55, 36),
        _8(56, 37),
        _9(57, 38),
    	SEMICOLON(59, 51),
    	APOSTROPHE(39, 52),
    	GRAVE(96, 53),
    	EQUALS(61, 46),
    	LEFTBRACKET(91, 47),
    	BACKSLASH(92, 49),
    	RIGHTBRACKET(93, 48),
        a(97, 4),
        b(98, 5),
        c(99, 6),
        d(100, 7),
        e(101, 8),
        f(102, 9),
        g(103, 10),
        h(104, 11),
        i(105, 12),
        j(106, 13),
        k(107, 14),
        l(108, 15),
        m(109, 16),
        n(110, 17),
        o(111, 18),
        p(112, 19),
        q(113, 20),
        r(114, 21),
        s(115, 22),
        t(116, 23),
        u(117, 24),
        v(118, 25),
        w(119, 26),
        x(120, 27),
        y(121, 28),
        z(122, 29),
    	CAPSLOCK(1073741881, 57),
    	F1(1073741882, 58),
    	F2(1073741883, 59),
    	F3(1073741884, 60),
    	F4(1073741885, 61),
    	F5(1073741886, 62),
    	F6(1073741887, 63),
    	F7(1073741888, 64),
    	F8(1073741889, 65),
    	F9(1073741890, 66),
    	F10(1073741891, 67),
    	F11(1073741892, 68),
    	F12(1073741893, 69),
    	PRINTSCREEN(1073741894, 70),
    	SCROLLLOCK(1073741895, 71),
    	PAUSE(1073741896, 72),
    	INSERT(1073741897, 73),
    	HOME(1073741898, 74),
    	PAGEUP(1073741899, 75),
    	/**
    	 * Unlike its neighbours, DELETE's key code is 127, so key codes are not ascending in
    	 * declaration order. Code that searches this table must not assume sorted values.
    	 */
    	DELETE(127, 76),
    	END(1073741901, 77),
    	PAGEDOWN(1073741902, 78),
    	RIGHT(1073741903, 79),
    	LEFT(1073741904, 80),
    	DOWN(1073741905, 81),
    	UP(1073741906, 82),
    	NUMLOCKCLEAR(1073741907, 83),
    	KP_DIVIDE(1073741908, 84),
    	KP_MULTIPLY(1073741909, 85),
    	KP_MINUS(1073741910, 86),
    	KP_PLUS(1073741911, 87),
    	KP_ENTER(1073741912, 88),
    	KP_1(1073741913, 89),
    	KP_2(1073741914, 90),
    	KP_3(1073741915, 91),
    	KP_4(1073741916, 92),
    	KP_5(1073741917, 93),
    	KP_6(1073741918, 94),
    	KP_7(1073741919, 95),
    	KP_8(1073741920, 96),
    	KP_9(1073741921, 97),
    	KP_0(1073741922, 98),
    	KP_PERIOD(1073741923, 99),
    	APPLICATION(1073741925, 101),
    	POWER(1073741926, 102),
    	KP_EQUALS(1073741927, 103),
    	F13(1073741928, 104),
    	F14(1073741929, 105),
    	F15(1073741930, 106),
    	F16(1073741931, 107),
    	F17(1073741932, 108),
    	F18(1073741933, 109),
    	F19(1073741934, 110),
    	F20(1073741935, 111),
    	F21(1073741936, 112),
    	F22(1073741937, 113),
    	F23(1073741938, 114),
    	F24(1073741939, 115),
    	EXECUTE(1073741940, 116),
    	HELP(1073741941, 117),
    	MENU(1073741942, 118),
    	SELECT(1073741943, 119),
    	STOP(1073741944, 120),
    	AGAIN(1073741945, 121),
    	UNDO(1073741946, 122),
    	CUT(1073741947, 123),
    	COPY(1073741948, 124),
    	PASTE(1073741949, 125),
    	FIND(1073741950, 126),
    	MUTE(1073741951, 127),
    	VOLUMEUP(1073741952, 128),
    	VOLUMEDOWN(1073741953, 129),
    	KP_COMMA(1073741957, 133),
    	KP_EQUALSAS400(1073741958, 134),
    	ALTERASE(1073741977, 153),
    	SYSREQ(1073741978, 154),
    	CANCEL(1073741979, 155),
    	CLEAR(1073741980, 156),
    	PRIOR(1073741981, 157),
    	RETURN2(1073741982, 158),
    	SEPARATOR(1073741983, 159),
    	OUT(1073741984, 160),
    	OPER(1073741985, 161),
    	CLEARAGAIN(1073741986, 162),
    	CRSEL(1073741987, 163),
    	EXSEL(1073741988, 164),
    	KP_00(1073742000, 176),
    	KP_000(1073742001, 177),
    	THOUSANDSSEPARATOR(1073742002, 178),
    	DECIMALSEPARATOR(1073742003, 179),
    	CURRENCYUNIT(1073742004, 180),
    	CURRENCYSUBUNIT(1073742005, 181),
    	KP_LEFTPAREN(1073742006, 182),
    	KP_RIGHTPAREN(1073742007, 183),
    	KP_LEFTBRACE(1073742008, 184),
    	KP_RIGHTBRACE(1073742009, 185),
    	KP_TAB(1073742010, 186),
    	KP_BACKSPACE(1073742011, 187),
    	KP_A(1073742012, 188),
    	KP_B(1073742013, 189),
    	KP_C(1073742014, 190),
    	KP_D(1073742015, 191),
    	KP_E(1073742016, 192),
    	KP_F(1073742017, 193),
    	KP_XOR(1073742018, 194),
    	KP_POWER(1073742019, 195),
    	KP_PERCENT(1073742020, 196),
    	KP_LESS(1073742021, 197),
    	KP_GREATER(1073742022, 198),
    	KP_AMPERSAND(1073742023, 199),
    	KP_DBLAMPERSAND(1073742024, 200),
    	KP_VERTICALBAR(1073742025, 201),
    	KP_DBLVERTICALBAR(1073742026, 202),
    	KP_COLON(1073742027, 203),
    	KP_HASH(1073742028, 204),
    	KP_SPACE(1073742029, 205),
    	KP_AT(1073742030, 206),
    	KP_EXCLAM(1073742031, 207),
    	KP_MEMSTORE(1073742032, 208),
    	KP_MEMRECALL(1073742033, 209),
    	KP_MEMCLEAR(1073742034, 210),
    	KP_MEMADD(1073742035, 211),
    	KP_MEMSUBTRACT(1073742036, 212),
    	KP_MEMMULTIPLY(1073742037, 213),
    	KP_MEMDIVIDE(1073742038, 214),
    	KP_PLUSMINUS(1073742039, 215),
    	KP_CLEAR(1073742040, 216),
    	KP_CLEARENTRY(1073742041, 217),
    	KP_BINARY(1073742042, 218),
    	KP_OCTAL(1073742043, 219),
    	KP_DECIMAL(1073742044, 220),
    	KP_HEXADECIMAL(1073742045, 221),
    	LCTRL(1073742048, 224),
    	LSHIFT(1073742049, 225),
    	LALT(1073742050, 226),
    	LGUI(1073742051, 227),
    	RCTRL(1073742052, 228),
    	RSHIFT(1073742053, 229),
    	RALT(1073742054, 230),
    	RGUI(1073742055, 231),
    	MODE(1073742081, 257),
    	AUDIONEXT(1073742082, 258),
    	AUDIOPREV(1073742083, 259),
    	AUDIOSTOP(1073742084, 260),
    	AUDIOPLAY(1073742085, 261),
    	AUDIOMUTE(1073742086, 262),
    	MEDIASELECT(1073742087, 263),
    	WWW(1073742088, 264),
    	MAIL(1073742089, 265),
    	CALCULATOR(1073742090, 266),
    	COMPUTER(1073742091, 267),
    	AC_SEARCH(1073742092, 268),
    	AC_HOME(1073742093, 269),
    	AC_BACK(1073742094, 270),
    	AC_FORWARD(1073742095, 271),
    	AC_STOP(1073742096, 272),
    	AC_REFRESH(1073742097, 273),
    	AC_BOOKMARKS(1073742098, 274),
    	BRIGHTNESSDOWN(1073742099, 275),
    	BRIGHTNESSUP(1073742100, 276),
    	DISPLAYSWITCH(1073742101, 277),
    	KBDILLUMTOGGLE(1073742102, 278),
    	KBDILLUMDOWN(1073742103, 279),
    	KBDILLUMUP(1073742104, 280),
    	EJECT(1073742105, 281),
    	SLEEP(1073742106, 282);

        /**
         * The value getByKeyCode compares against. It is fixed per constant by the constructor and
         * cannot change afterwards.
         */
        public final int keyCode;
        /**
         * Within this enum, only dumpString reads this value. The lookup never consults it.
         */
        public final int scanCode;

        /**
         * Stores both arguments unchanged with no range check, so negative values such as NONE's
         * -1 are accepted.
         */
        KeyboardEvent(int keycode, int scanCode) {
            this.keyCode = keycode;
            this.scanCode = scanCode;
        }


        /**
         * Returns the first constant whose keyCode equals the argument, or null when none matches.
         * For example, 97 gives a, 1073741882 gives F1, and 0 gives null. Callers must handle null
         * rather than expect NONE for unknown codes.
         */
        public static KeyboardEvent getByKeyCode(int keyCode) {
            // values() hands back a fresh array on each call, so every lookup allocates one and
            // then scans it linearly across all constants.
            KeyboardEvent[] array = KeyboardEvent.values();
            if (array == null) {
                return null;
            }
            for (KeyboardEvent key : array) {
                if (keyCode == key.keyCode) {
                    return key;
                }
            }
            // Reached for any code not present in the table, including codes from keys this enum
            // does not list.
            return null;
        }

        /**
         * Builds one text line per constant in declaration order and sends each line to the debug
         * log as it goes. As a result, the log and the returned string carry the same entries in
         * the same order.
         */
        public static String dumpString() {
        	StringBuilder builder = new StringBuilder();
        	for (KeyboardEvent event : KeyboardEvent.values()) {
        		StringBuilder buf = new StringBuilder();
        		// Appending the enum constant itself writes its name through toString. For
        		// example, constant a produces: name : a keycode = 97 scanCode = 4.
        		buf.append("name : ").append(event).append(" keycode = ").append(event.keyCode).append(" scanCode = ").append(event.scanCode);
				// The tag includes a trailing space, so a log filter must match it exactly, space
				// included.
				Log.d("KeyboardEvent ", buf.toString());
				// Every entry ends with a newline, the last one included, so the returned string
				// always ends in a line break.
				builder.append(buf).append("\n");
			}
			return builder.toString();
		}
    }
