/*
 * Holds integer info-type codes, all numbered from the hexadecimal 0x1000 base.
 */
package com.jalrivio.engine.notify;

public class AcgCommonInfoType {

  public static final int INFO_IMM_TYPE = 0x1000;

  public static final int INFO_IMM_CONTEXT_TYPE = 0x1001;

  public static final int INFO_IMM_AUDIO_INFO = 0x1003;
}
