/*
 * Runs one recording query against a peer-to-peer fleet server on a background thread and reports
 * the result to a Handler. The constructor chosen decides the query: the two date-range forms
 * fetch a playback list, and the start-date-plus-day-count form fetches a record summary. run
 * calls getList, which builds the server client and stores its answer in aryDataList or
 * aryRecordSummary, then posts that map as what=1 (summary) or what=2 (list). m_running is shared
 * with stopSearch, so another thread can cut the summary retries short.
 */
package com.gartalix.euroeye.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class GetDKP2PList extends Thread
{
	int mCH = 0;
	/**
	 * Set true by every constructor, and set false at the end of getList or by stopSearch;
	 * volatile so a stop from another thread is seen by the retry loop.
	 */
	private volatile boolean m_running=false;
	HashMap<String,Object> aryDataList =new HashMap<String,Object>();
	private Handler handler=null;
	String userIP;
	String userAccount;
	String userPassword;
	
	int dayCount =0;
	boolean isRecordSummary = false;
	HashMap<String,Object> aryRecordSummary =new HashMap<String,Object>();
	String startDate;
	String endDate;
	/**
	 * "0" unless the date-range constructor sets it; passed unchanged to runVDVR_GetP2PPBList.
	 */
	String searchDay="0";
	String searchSDate;
	String searchyyyymm;
	ArrayList days;
	
	public GetDKP2PList(String u_ip,int m_ch,String u_account,String u_Password,Handler h,String s_yyyymm,ArrayList mdays)
	{
		this.handler =h;
		this.userIP=u_ip;
		this.mCH=m_ch;
		m_running=true;
		this.userAccount= u_account;
		this.userPassword=u_Password;
		this.searchyyyymm = s_yyyymm;
		this.days=mdays;
	}
	public GetDKP2PList(String u_ip,int m_ch,String u_account,String u_Password,Handler h,String s_StartDate,int s_dayCount)
	{
		this.handler =h;
		this.userIP=u_ip;
		this.mCH=m_ch;
		m_running=true;
		this.userAccount= u_account;
		this.userPassword=u_Password;
		this.startDate = s_StartDate;
		this.dayCount = s_dayCount;
		this.isRecordSummary = true;
	} 
	
	
	public GetDKP2PList(String u_ip,int m_ch,String u_account,String u_Password,Handler h,String s_StartDate, String s_EndDate,String searchForward)
	{
		this.handler =h;
		this.userIP=u_ip;
		this.mCH=m_ch;
		m_running=true;
		this.userAccount= u_account;
		this.userPassword=u_Password;
		this.startDate = s_StartDate;
		this.endDate = s_EndDate;
		this.isRecordSummary = false;
		this.searchDay = searchForward;
		this.searchSDate = Util.getSearchDate(s_StartDate, 1800);
	}
	
	
	@Override
	public void run() {
		super.run();
		getList();
		// getList clears m_running when it ends normally, so what=20 goes out only when an
		// exception ended it before that point; a stopSearch call still yields what=1 or 2 with
		// whatever map was filled.
		if (!m_running)
		{
			Message msg =new Message();
			if (this.isRecordSummary)
			{
				msg.what=1;
				msg.obj=this.aryRecordSummary;
			}
			else
			{
				msg.what=2;
				msg.obj=this.aryDataList;
			}
			this.handler.sendMessage(msg);
		}
		else
		{
			Message msg =new Message();
			msg.what=20;
			this.handler.sendMessage(msg);
		}
			
		
	}
	public void stopSearch()
	{
		this.m_running=false;
		
	}
	public boolean isRunning()
	{
		return m_running;
	}
	
	private void getList()
	{
		try
		{
			String BatchID = Util.fuho_P2P_Server_User;
			String BatchPWD = Util.fuho_P2P_Server_Passwd;
			
			String user_name= this.userAccount; 
			String user_pwd= this.userPassword;
			
			fuho_p2p_fleetSrv p2pSrv =new fuho_p2p_fleetSrv("rec.server.example",Util.fuho_P2P_Port_DK,BatchID,BatchPWD,user_name,user_pwd,this);

			if (m_running)
			{
				if (this.isRecordSummary)
				{
					this.aryRecordSummary.clear();
					// reScan up to three times
					for (int j=0;j<3;j++)
					{
						if (m_running)
						{
							// A non-empty summary from an earlier pass ends the loop, so at most
							// three server calls are made, each followed by a 500 ms pause.
							if (aryRecordSummary.size()>0)
							{
								break;
							}
							this.aryRecordSummary =p2pSrv.runVDVR_GetP2P_Record_Summary(this.userIP,this.mCH,this.startDate,this.dayCount);
							Thread.sleep(500);
						}
						else
						{
							break;
						}
					}

				}
				else
				{
					this.aryDataList =p2pSrv.runVDVR_GetP2PPBList(this.userIP,this.mCH,this.startDate,this.endDate,this.searchDay,this.searchSDate);
					
				}
				
			}

			m_running =false;
		
		}
		catch (Exception e)
		{
			Log.i("TAG", String.valueOf(e.getMessage()));
		}
	
	}
	
	
}
