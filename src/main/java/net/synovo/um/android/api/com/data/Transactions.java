/*
 * Builds a transaction history from a JSON response. Each entry is kept in allTransactions in
 * response order, and also in TransactionList, sorted by TransactionSortComparable. Parsing
 * collects the distinct headline and body keys that are still waiting for label text. Each label
 * callback patches the matching text in both collections and drops its key; when no keys remain,
 * the listener gets a "200" history event carrying this object.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.listener.TransactionHistoryListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.TransactionSortComparable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Transactions  extends MobileData implements MissingLabelListener
{	
	/**
	 * Entry count from the response. toString loops up to this, so it stays 0 when the array is
	 * empty and allTransactions is null.
	 */
	int transCount=0;
	public boolean WaitingForLabel=false;
	public String endDate="", sessionId="", startDate="";
	/**
	 * Distinct headline and body keys still waiting for label text; both label callbacks check
	 * this set to decide when to finish.
	 */
	public ArrayList<String> missingLabels;
	TransactionHistoryListener theListener;
	
	
	public Transactions(){
		
	}
	
	public Transactions(TransactionHistoryListener theListener,JSONObject jsonObj)
	{
		super(jsonObj);	
		this.theListener=theListener;
		endDate = getString("endDate");
		sessionId = getString("sessionId");
		startDate = getString("startDate");
		
		JSONArray transactionsArray = getJSONArray("transactions");
		transCount=transactionsArray.length();
		missingLabels = new ArrayList<String>();
		try
		{
			if(transactionsArray.length()>0)
			{
				TransactionList = new ArrayList<Transaction>();
				//init the data
				allTransactions = new Transaction[transactionsArray.length()];
				
				for(int i=0;i<transactionsArray.length();++i)
				{
					// The array and the list get separately built Transaction objects for the same
					// JSON entry, so the label callbacks must patch both.
					allTransactions[i]=new Transaction(this,transactionsArray.getJSONObject(i));
					
	    			// One entry can wait on both a headline and a body, and a key shared by many
	    			// entries is stored once.
	    			if(allTransactions[i].waitingForLabel==true)
	    			{
	    				if(!missingLabels.contains(allTransactions[i].headline))
	    				{
	    					missingLabels.add(allTransactions[i].headline);
	    				}
	    				WaitingForLabel=true;
	    			}
	    			if(allTransactions[i].bodyWaitingForLabel==true)
	    			{
	    				if(!missingLabels.contains(allTransactions[i].body))
	    				{
	    					missingLabels.add(allTransactions[i].body);
	    				}
	    				WaitingForLabel=true;
	    			}
	    			TransactionList.add(new Transaction(this,transactionsArray.getJSONObject(i)));
				}
				
				
			}
			else
			{
				TransactionList=null;
				allTransactions=null;
			}
			
			
		
			if(TransactionList!=null)
			{
				// Sort!
				Collections.sort(TransactionList, new TransactionSortComparable());
			}
			
		}
		catch (Exception e)
		{
			 // A parse failure is only logged, so the array may be partly filled and the list
			 // unsorted.
			 Logger.log("Transactions:Error parsing transactions:" + e.toString(),1);
		}
		
		
		
	}

	public String toString()
	{
		String returnMe = "Transactions:\n";
		for(int x = 0; x < transCount; x++)
		{
			returnMe += allTransactions[x].toString() + "\n";
		}
		
		returnMe += "startDate:" + startDate + "\n";
		returnMe += "endDate:" + endDate + "\n";
		returnMe += "sessionId:" + sessionId + "\n";
		
		return returnMe;
	}

	@Override
	public void MissingLabelEvent(String labelName, String Headline) 
	{
		Logger.log("Transactions:Received MissingLabelEvent:labelName:" + labelName, 1);
		
		if(allTransactions!=null)
		{
			for(int x = 0; x < allTransactions.length; x++)
			{
				if(allTransactions[x].headline.equalsIgnoreCase(labelName))
				{
					allTransactions[x].headline=Headline;
				}
				else if(allTransactions[x].body.equalsIgnoreCase(labelName))
				{
					allTransactions[x].body=allTransactions[x].replaceTheDelimiters(Headline);
				}
			}
		}
		
		// replace if present in the transaction list
		if(TransactionList!=null)
		{
			   // The list is refilled with the same objects in the same order, then re-sorted with
			   // the construction comparator.
			   ArrayList<Transaction> updated=new ArrayList<Transaction>();
			   for(Transaction t:TransactionList)
			   {
			           if(t.headline.equalsIgnoreCase(labelName))
			           {
			        	   t.headline=Headline;
			           }
			           if(t.body.equalsIgnoreCase(labelName))
			           {
			        	   t.body=t.replaceTheDelimiters(Headline);
			           }
			           updated.add(t);
			   }

			   if(updated.size()>0) 
			   {
			       Iterator it=updated.iterator();
			       TransactionList.clear();
			       
			       while(it.hasNext()){
			               Transaction t=(Transaction)it.next();
			               TransactionList.add(t);
			       }
			   }
		}
		// Sort!
		if(TransactionList!=null)
		{
			Collections.sort(TransactionList, new TransactionSortComparable());
		}
		
		// Removal is an exact, case-sensitive match, unlike the case-insensitive text matching
		// above.
		missingLabels.remove(labelName);
		
		// Fires whenever the set is empty after this event, including on a repeat event once it is
		// already empty.
		if(missingLabels.size()==0)
		{
			WaitingForLabel=false;
			if(theListener!=null)
				theListener.transactionHistoryEvent("200", this);
		}
	}

	@Override
	public void MissingLabelErrorEvent(String NameOfLabel) 
	{
		Logger.log("Transactions:Received MissingLabelErrorEvent:error:" + NameOfLabel, 1);
		
		// An unfetchable label is given up on: its text stays unchanged, but it still counts
		// toward completion.
		missingLabels.remove(NameOfLabel);
		
		if(missingLabels.size()==0)
		{
			WaitingForLabel=false;
			if(theListener!=null)
				theListener.transactionHistoryEvent("200", this);
		}
	}

	@Override
	public void ErrorEvent(String operation, ErrorData mobileErrorData) {
		// Not used
		
	}
	
	public ArrayList<Transaction> TransactionList;
	
	public Transaction[] allTransactions;
}
