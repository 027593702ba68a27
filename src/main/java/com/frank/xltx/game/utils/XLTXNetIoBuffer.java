/*
 * Builds and parses byte bodies for network messages using Java's DataOutput format. getInstance
 * makes a write-only buffer for putInt/putUTF and getBody. wrap makes a read-only buffer over
 * given bytes for the read methods. The other mode's streams stay null, so mixing modes throws
 * NullPointerException.
 */
package com.frank.xltx.game.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 * 网络传输字节码操作，如写int，写string等
 */
public class XLTXNetIoBuffer {
	
	private ByteArrayOutputStream byteArrayOutputStream;
	private DataOutputStream dataOutputStream;

	private ByteArrayInputStream byteArrayInputStream;
	private DataInputStream dataInputStream;
	
	public static XLTXNetIoBuffer getInstance(){
		return new XLTXNetIoBuffer();
	}
	
	public static XLTXNetIoBuffer wrap(byte[] body){
		return new XLTXNetIoBuffer(body);
	}
	
	private XLTXNetIoBuffer(byte[] body){
		byteArrayInputStream = new ByteArrayInputStream(body);
		dataInputStream = new DataInputStream(byteArrayInputStream);
	}

	private XLTXNetIoBuffer() {
		byteArrayOutputStream = new ByteArrayOutputStream();
		dataOutputStream = new DataOutputStream(byteArrayOutputStream);
	}

	/**
	 * Writes four bytes, big-endian.
	 */
	public void putInt(int value) {
		try {
			dataOutputStream.writeInt(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putUTF(String str) {
		try {
			// Writes a two-byte length followed by modified UTF-8, so "1234" adds six bytes.
			dataOutputStream.writeUTF(str);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public byte[] getBody() {
		return byteArrayOutputStream.toByteArray();
	}

	public int getBodyLength() {
		// Copies the whole body just to measure it.
		return byteArrayOutputStream.toByteArray().length;
	}

	public static void main(String[] args) {
		XLTXNetIoBuffer b = getInstance();
		b.putUTF("1234");
		b.getBody();
	}
	
	public int readInt(){
		int value =0;
		try {
			// Returns 0 when fewer than four bytes remain, since EOFException is swallowed.
			value = dataInputStream.readInt();
		} catch (IOException e) {
		}
		return value;
	}
	
	public int readByte(){
		int value =0;
		try {
			// Returns one unsigned byte 0..255, or -1 at the end without any exception.
			value = dataInputStream.read();
		} catch (IOException e) {
		}
		return value;
	}
	
	public String readUTF() {
		String str = "";
		try {
			// Returns an empty string on a short or malformed body.
			str = dataInputStream.readUTF();
		} catch (IOException e) {
		}
		return str;
	}
}
