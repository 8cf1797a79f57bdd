/*
 * Routes a game's in-app purchases through a fixed chain. addIapData registers products, and init
 * configures the Purchase SDK and records when its setup finishes. doBilling fetches an order id
 * from ISYGameAgent on a worker thread, then mmPay places the order on the UI thread. Results
 * reach the game through SdkCallBack as the SUCCESS or FAILED strings, and reach ISYGameAgent
 * through payCallBack with the shared pOrderid. One instance holds the product list, callback and
 * init flag, so init must run before any purchase.
 */
package com.briratix.sdkplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.chinaMobile.MobileAgent;
import com.isy.analytics.ISYGameAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class BillingPlus {

	/**
	 * Order id from the most recent doBilling. It is static and overwritten by each purchase, so
	 * mmPay and its listener report whatever id the last worker thread stored.
	 */
	public static String pOrderid;

	/**
	 * Result codes passed to SdkCallBack; they stay null until init assigns them, and
	 * EXTRA_SENDSMS_TIMEOUT, NONE and SUBSCRIBED all share the value "4".
	 */
	public String SUCCESS;

	public String CANCELLED;

	public String EXTRA_SENDSMS_TIMEOUT;

	public String FAILED;

	public String NONE;

	public String SUBSCRIBED;

	private static BillingPlus uniqueInstance = null;

	/**
	 * Set by init and used by mmPay and exit to report results, so init has to run before either
	 * of them.
	 */
	private SdkCallBack mCallback = null;

	private boolean misBilling = false;


	/**
	 * Becomes true once the Purchase SDK reports that setup finished; until then mmPay reports
	 * FAILED instead of placing an order.
	 */
	private boolean misInit;

	/**
	 * One product with its id, name, price and one product code per channel; the lookup methods
	 * search the list by these fields.
	 */
	public class IapData {
		public int ID;

		public String name;

		public int price;

		public String maidingID;

		public String miguID;

		public String unicomID;

		public String mmID;

		public String teleID;

	}

	private List<IapData> miapDataList = new ArrayList<IapData>();

	private BillingPlus() {
		miapDataList.clear();
		misInit = false;
	}

	/**
	 * Creates the instance on the first call, and every later call returns that same object, so
	 * products, callback and init state are shared by all callers.
	 */
	public static BillingPlus getInstance() {
		if (null == uniqueInstance) {
			uniqueInstance = new BillingPlus();
		}
		return uniqueInstance;
	}

	public String getOper() {
		return SDKPlus.msdkid;
	}

	/**
	 * Stores the callback, assigns the result codes, then configures Purchase and starts its
	 * setup. An exception from either Purchase call is printed and swallowed, which leaves misInit
	 * false.
	 */
	public void init(Activity act, SdkCallBack callback) {

		mCallback = callback;

		SUCCESS = "1";
		CANCELLED = "3";
		EXTRA_SENDSMS_TIMEOUT = "4";
		FAILED = "2";
		NONE = "4";
		SUBSCRIBED = "4";

		Purchase.getInstance();
		try {
			Purchase.getInstance().setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try{
		Purchase.getInstance().init(act, new OnPurchaseListener() {

			@Override
			public void onAfterApply() {

			}

			@Override
			public void onAfterDownload() {

			}

			@Override
			public void onBeforeApply() {

			}

			@Override
			public void onBeforeDownload() {

			}

			@Override
			public void onBillingFinish(String code, HashMap<String, Object> info) {
			}

			@Override
			public void onInitFinish(String code) {
				// Set for any code the SDK passes, failure codes included.
				misInit = true;
			}

			@Override
			public void onQueryFinish(String code, HashMap<String, Object> info) {
			}

			@Override
			public void onUnsubscribeFinish(String code) {
			}
		
		});
		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}

	/**
	 * Every string argument must be non-null, because new String of null throws. Duplicate ids are
	 * all kept, but getIapDataByID returns only the first one added.
	 */
	public void addIapData(int id, String name, int price, String maidingid, String miguid, String unicomid,
			String mmid, String teleid) {
		IapData idt = new IapData();
		idt.ID = id;
		idt.name = new String(name);
		idt.price = price;
		idt.maidingID = new String(maidingid);
		idt.miguID = new String(miguid);
		idt.unicomID = new String(unicomid);
		idt.mmID = new String(mmid);
		idt.teleID = new String(teleid);
		miapDataList.add(idt);
	}

	/**
	 * Linear scan that returns the first product with this id, or null when none matches, for
	 * example an id never passed to addIapData.
	 */
	public IapData getIapDataByID(int id) {
		for (int i = 0; i < miapDataList.size(); ++i) {
			if (miapDataList.get(i).ID == id) {
				return miapDataList.get(i);
			}
		}
		return null;
	}

	public IapData getIapDataBymiguID(String miguid) {
		for (int i = 0; i < miapDataList.size(); ++i) {
			// A null argument never equals a stored code, so this lookup and the ones below return
			// null for it.
			if (miapDataList.get(i).miguID.equals(miguid)) {
				return miapDataList.get(i);
			}
		}
		return null;
	}

	public IapData getIapDataByUnicomID(String unicomid) {
		for (int i = 0; i < miapDataList.size(); ++i) {
			if (miapDataList.get(i).unicomID.equals(unicomid)) {
				return miapDataList.get(i);
			}
		}
		return null;
	}

	public IapData getIapDataBymmID(String mmid) {
		for (int i = 0; i < miapDataList.size(); ++i) {
			if (miapDataList.get(i).mmID.equals(mmid)) {
				return miapDataList.get(i);
			}
		}
		return null;
	}

	public IapData getIapDataByTeleID(String teleid) {
		for (int i = 0; i < miapDataList.size(); ++i) {
			if (miapDataList.get(i).teleID.equals(teleid)) {
				return miapDataList.get(i);
			}
		}
		return null;
	}

	public boolean isMusicEnable() {
		return true;
	}

	public void moreGame(Activity act) {
	}

	/**
	 * Does nothing when the id is unknown. Otherwise the order id is fetched off the UI thread,
	 * and mmPay runs on the UI thread afterwards.
	 */
	public void doBilling(final Activity act, final int iapid) {
		final IapData idt = getIapDataByID(iapid);
		
		Log.d("BillingPlus", "doBilling idt " + idt);
		
		if (null != idt) {
			String orderid = ISYGameAgent.getInstance().pay(act,SDKPlus.msdkid , "",  
					idt.maidingID, idt.name,"" + idt.price);
			Log.e("BillingPlus", "orderid="+orderid);
			 new Thread(new Runnable() {
		            public void run() {
		               pOrderid= "";
		                //下单
		                pOrderid = ISYGameAgent.getInstance().pay(act,SDKPlus.msdkid , "",  
		    					idt.maidingID, idt.name,"" + idt.price);
		                Log.e("BillingPlus", "orderid="+pOrderid);
		                // mmPay is posted only after pOrderid is assigned, so it reads this
		                // purchase's id unless a later purchase has overwritten it.
		                act.runOnUiThread(new Runnable() {
			                public void run() {
		                		mmPay(act,iapid);
		                	}
		                });
		               
		            }
		        }).start();
		}

	}

	public void mmPay(final Activity act,int iapid){
		final IapData idt = getIapDataByID(iapid);
		String newOrderID = "0000000000maiding" + pOrderid;
		if(newOrderID.getBytes().length > 16){
			newOrderID = newOrderID.substring(newOrderID.getBytes().length - 16);
		}
		Log.d("BillingPlus", "doBilling misInit" + misInit);
		// If Purchase setup has not finished, the purchase fails at once and ISYGameAgent receives
		// status "0" for pOrderid.
		if (!misInit) {
			mCallback.onBillingResult(FAILED, iapid, "");
			ISYGameAgent.getInstance().payCallBack(act,pOrderid,"","0","");
		} else {
			
				try {
					
					// The order is keyed by the product's mmID. onBillingFinish maps the returned
					// Paycode back to the product id through getIapDataBymmID.
					Purchase.getInstance().order(act, idt.mmID,  new OnPurchaseListener() {

						@Override
						public void onAfterApply() {
							Log.d("BillingPlus", "onAfterApply");
						}

						@Override
						public void onAfterDownload() {
							
							Log.d("BillingPlus", "onAfterDownload");
						}

						@Override
						public void onBeforeApply() {
							Log.d("BillingPlus", "onBeforeApply");
						}

						@Override
						public void onBeforeDownload() {
							
							Log.d("BillingPlus", "onBeforeDownload");
						}

						@Override
						public void onBillingFinish(String code, HashMap<String, Object> info) {
							Log.d("BillingPlus", "billing finish, status code = " + code);
					        String result = "订购结果：订购成功"; 
					        String orderID = (String) info.get("OrderId"); 
					        String paycode = (String) info.get("Paycode"); 
					        String leftday = (String) info.get("LeftDay"); 
					        String tradeID = (String) info.get("TradeID"); 
					        String ordertype = (String)info.get("OrderType"); 
					        Log.d("BillingPlus", "orderID="+ orderID + " paycode="+ paycode + " leftday="+ leftday + " tradeID="+ tradeID + " ordertype"+ordertype);
					        // any code other than these three counts as a failed order
					        if (!"1030000".equalsIgnoreCase(code)
								&& !"1020000".equalsIgnoreCase(code)
								&& !"1090003".equalsIgnoreCase(code)) {
						        String failResult = "订购结果：" + Purchase.getReason(code);
						        mCallback.onBillingResult(FAILED, getIapDataBymmID(paycode).ID, "");
						        // A failed order is reported with the SDK order id and trade id
						        // joined by a comma, and status "0".
						        ISYGameAgent.getInstance().payCallBack(act,pOrderid,orderID+","+tradeID,"0","");
							} else if(info!= null){ 
								  if(leftday!=null&&leftday.trim().length()!=0){ 
								      result = result + ",剩余时间 ： " + leftday; 
								    } 
								  if(orderID!=null&&orderID.trim().length()!=0){ 
								   result = result + ",OrderID ： " + orderID; 
								    } 
								  if(paycode!=null&&paycode.trim().length()!=0){ 
								      result = result + ",Paycode:" + paycode; 
								    } 
								  if(tradeID!=null&&tradeID.trim().length()!=0){ 
								      result = result + ",tradeID:" + tradeID; 
								    } 
								  // Success is reported only when a non-blank TradeID came back.
								  // For example, code "1030000" with an empty TradeID sends
								  // nothing to either the callback or ISYGameAgent.
								  if(tradeID!=null&&tradeID.trim().length()!=0){ 
									result = result + ",ORDERTYPE:" + ordertype;
									mCallback.onBillingResult(SUCCESS, getIapDataBymmID(paycode).ID, "");
									ISYGameAgent.getInstance().payCallBack(act,pOrderid,orderID+","+tradeID,"1","");
								  } 
							}
					}
						
						            
						@Override
						public void onInitFinish(String code) {
							
							Log.d("BillingPlus", "onInitFinish=" + code);
						}

						@Override
						public void onQueryFinish(String code, HashMap<String, Object> info) {
							
							Log.d("BillingPlus", "onQueryFinish=" + code);
						}

						@Override
						public void onUnsubscribeFinish(String code) {
							Log.d("BillingPlus", "onUnsubscribeFinish=" + code);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("BillingPlus", "try order faild");
					mCallback.onBillingResult(FAILED, idt.ID, "");
					ISYGameAgent.getInstance().payCallBack(act,pOrderid,"not yidong card try","0","");
				}
		}
	}
	
	/**
	 * Shows the confirm dialog on the UI thread. Confirming reports true, while the back button or
	 * cancelling the dialog reports false.
	 */
	public void exit(final Activity act) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(act).setTitle("确认退出吗？")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								mCallback.onExitResult(true);
							}
						}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								mCallback.onExitResult(false);
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								mCallback.onExitResult(false);
							}
						}).show();
			}
		});
	}

	public void doSdkLogin(Activity act){
	}

	public void onStart(Activity act) {

	}

	public void onRestart(Activity act) {

	}

	/**
	 * Both agents are told of the resume; only the MobileAgent call is guarded, so its exception
	 * is printed and does not end this method early.
	 */
	public void onResume(Activity act) {
		ISYGameAgent.getInstance().onResume(act);

		try {
            MobileAgent.onResume(act);
           } catch (Exception e) {
               e.printStackTrace();
           }
	}

	public void onPause(Activity act) {
		ISYGameAgent.getInstance().onPause(act);
		
		try {
            MobileAgent.onPause(act);
           } catch (Exception e) {
               e.printStackTrace();
           }
	}

	public void onStop(Activity act) {

	}

	public void onDestroy(Activity act) {

	}

	public void onNewIntent(Activity act, Intent intent) {

	}

	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
	}
}
