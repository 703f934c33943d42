/*
 * Compiles a vertex and a fragment GLSL source, links them into one GL program, and provides
 * setters that upload uniforms to it by name. Every call needs a current GLES 2.0 context on the
 * calling thread. The setters write to whichever program is in use, so Use() has to run first. A
 * failed compile or link prints the info log to standard error and leaves the program handle at 0
 * instead of throwing.
 */
package org.webrtc;

import android.opengl.GLES20;
import android.util.Log;

public class GlShaderProgram {

    private int mProgram;

    private String mFragmentCode;
    private String mVertexCode;

    /**
     * The shaders are deleted once linked; a program keeps attached shaders alive, so they are
     * freed along with it. A failed compile passes handle 0 on to linkProgram.
     */
    public GlShaderProgram(String vertexCode, String fragCode) {
        mFragmentCode = fragCode;
        mVertexCode = vertexCode;

        int vertexShader = this.CompileShader(GLES20.GL_VERTEX_SHADER, vertexCode);
        int fragmentShader = this.CompileShader(GLES20.GL_FRAGMENT_SHADER, mFragmentCode);
        mProgram = this.linkProgram(vertexShader, fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        Log.d("GLSL", "[fragment] " + mFragmentCode + "\n[vertex] " + mVertexCode);
    }

    public void Use() {
        GLES20.glUseProgram(mProgram);
    }

    /**
     * Looks up the location on every call; an unknown name gives -1, which glUniform ignores.
     */
    public void SetBool(String name, boolean value) {
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, name), value ? 1 : 0);
    }

    public void SetInt(String name, int value) {
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, name), value);
    }

    public void SetFloat(String name, float value) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, name), value);
    }

    public void SetMatF4(String name, float[] values) {
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, name), 1, false, values, 0);
    }

    public int GetProgram() {
        return mProgram;
    }

    ///////////////////////////////////////////////////////////////////////////////
    private int CompileShader(int type, String code) {
        int shaderHandle = GLES20.glCreateShader(type);

        if (shaderHandle != 0) {
            GLES20.glShaderSource(shaderHandle, code);
            GLES20.glCompileShader(shaderHandle);
            final int [] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            // Status 0 means failure, so the shader is deleted and 0 is returned for the caller to
            // detect.
            if(compileStatus[0] ==  0) {
                String strInfo = GLES20.glGetShaderInfoLog(shaderHandle);
                System.err.println(strInfo);
                GLES20.glDeleteShader(shaderHandle);
                shaderHandle = 0;
            }
        }

        return shaderHandle;
    }

    private int linkProgram(int vertexHandle, int fragHandle) {
        int programHandle = GLES20.glCreateProgram();

        if (programHandle != 0) {
            GLES20.glAttachShader(programHandle, vertexHandle);
            GLES20.glAttachShader(programHandle, fragHandle);
            GLES20.glLinkProgram(programHandle);
            final int [] linkStatus = new int[1];
            GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);

            if(linkStatus[0] ==  0) {
                String strInfo = GLES20.glGetProgramInfoLog(programHandle);
                System.err.println(strInfo);
                GLES20.glDeleteProgram(programHandle);
                programHandle = 0;
            }
        }

        return programHandle;
    }
}
