/*
 * Holds one parsed server reply: the numeric result code, its message text and the data object.
 * DHTRequest leaves data null when a GET reply's code is nonzero.
 */
package com.mivavan.ad.networklib;

import org.json.JSONObject;

public class DHTResults {
	private int resCode;
	private String resMessage;
	private JSONObject data;
	
	public DHTResults(){
		
	}
	
	public DHTResults(int resCode, String resMessage, JSONObject data){
		this.resCode = resCode;
		this.resMessage = resMessage;
		this.data = data;
	}
	
	public void setResCode(int resCode){
		this.resCode = resCode;
	}
	
	public int getResCode(){
		return this.resCode;
	}
	
	public void setResMessage(String resMessage){
		this.resMessage = resMessage;
	}
	
	public String getResMessage(){
		return this.resMessage;
	}
	
	public void setData(JSONObject data){
		this.data = data;
	}
	
	public JSONObject getData(){
		return this.data;
	}
}
