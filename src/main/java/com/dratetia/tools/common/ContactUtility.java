/*
 * Reads contacts from the Android contacts provider through managed queries on the act field,
 * which must hold an Activity before any method runs. readAllContacts walks the raw contact rows,
 * skips deleted ones and calls getContactInfo for each contact id. getContactInfo replaces the
 * shared contact field with a new Contact, then getName and getBirthday fill it in, so those two
 * may only run after that reset.
 */
package com.dratetia.tools.common;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Data;

public class ContactUtility
{
	Contact data;
	Activity act;

	Contact contact;
	public class Contact
	{
		public String handyPhone = ""; 		   //거래처 연락처//휴대폰
		public String homePhone = "";          //거래처 집전화
		public String officePhone = "";		   //거래처 회사전화
		public String fax = ""; 			   //팩스
		public String name = ""; 				   //이름
		public String nick = ""; //nickname
		public String homeAddr = "";
		public String homeZip = "";
		public String officeAddr = "";
		public String officeZip = "";
		public String email = "";			   //이메일
		public String memo = "";               //메모
		public String company = ""; 		   //회사이름
		public String duty = ""; 				   //부서
		public String homepage = "";			   //홈페이지
		public String birthday = "";
	}

	public void readAllContacts()
	{
		// 사용할 컬럼 선언 
		String[] columns = 
		{
			ContactsContract.RawContacts.CONTACT_ID, 			// Contact혹은 RawContact의 아이디 
			ContactsContract.RawContacts.DELETED 				// 삭제된 상태인지(1:삭제)
		};
		Cursor cursor = act.managedQuery(ContactsContract.RawContacts.CONTENT_URI, columns, null, null, null);
		
		//커서에서 컬럼 인덱스 획득
		int idIdx = cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID);
		int delIdx = cursor.getColumnIndex(ContactsContract.RawContacts.DELETED);
		
		//루프를 돌면서 커서의 값들을 읽어들임 
		if(cursor.moveToFirst() == true)
		{
			// data is overwritten on each pass, so after the loop it holds the last non-deleted
			// contact read.
			do
			{
				//변수에 값을 대입
				int id = cursor.getInt(idIdx);
				// DELETED is 1 for a raw contact marked as deleted.
				boolean del = cursor.getInt(delIdx) == 1 ? true : false;
				
				//이미 삭제된 데이터 라면 작업을 하지 않음
				if(del == false)
				{
					//고유값을 매개변수로 루틴을 수행
					data = this.getContactInfo(id);
				}
			}
			while(cursor.moveToNext() == true);
		}
	}
	
	public Contact getContactInfo(int id)
	{  
		contact = new Contact();
		
		getName(id);
		
		getBirthday(id);
	
		return contact;
		
	}
	

	//생일 알아오기.
	private void getBirthday(int id) 
	{
	
		Cursor cursor;
		// Only the contact id is bound as a parameter; the mimetype and birthday type are written
		// into the selection text. Only the first matching row is used, and birthday stays "" when
		// no row matches.
		cursor = act.managedQuery(Data.CONTENT_URI, new String[]{Data.DATA1}, "contact_id=? AND " +Data.MIMETYPE +"='" +Event.CONTENT_ITEM_TYPE  +"' AND " +Event.TYPE + "='" + Event.TYPE_BIRTHDAY + "'", new String[] {String.valueOf(id)}, null);
		if(cursor.moveToFirst() && cursor.isAfterLast() == false)
		{
			int index = cursor.getColumnIndex(Data.DATA1);
			
			contact.birthday = cursor.getString(index);
		}
		// The activity stops managing the cursor before it is closed, so the activity won't later
		// try to requery or close a cursor that is already closed.
		act.stopManagingCursor(cursor);
		cursor.close();
		cursor = null;
	}


	// 이름 알아오기. 
	private void getName(int id)
	{
		int index;
		Cursor cursor;
		cursor = act.managedQuery(Data.CONTENT_URI, new String[]{"display_name"}, "contact_id=?", new String[] {String.valueOf(id)}, null);
		
		if(cursor.moveToFirst())
		{
			index = cursor.getColumnIndex("display_name");
			
			// Takes display_name from the first data row; name stays "" when the contact has no
			// rows.
			contact.name = cursor.getString(index);
		}
		act.stopManagingCursor(cursor);
		cursor.close ();
		cursor = null;
	}

	
}
