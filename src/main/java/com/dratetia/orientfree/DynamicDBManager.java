/*
 * Keeps the app's writable SQLite database of saved users and viewing history behind one shared
 * instance. getObject opens or creates the database on first use and adds the USER and HISTORY
 * tables and a write_time index if they are absent; later calls return the same object. User and
 * history rows are inserted, updated, deleted and read back as LuckUser and HistoryDBListItem
 * objects, with birthdays stored as text and converted through LuckUtility. Reading the history
 * list first deletes entries older than seven days, so each read also prunes the table.
 */
package com.dratetia.orientfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratetia.tools.common.Closer;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtListItem;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * 동적 데이터베이스 매니저 클래스
 */
public class DynamicDBManager {

	private SQLiteDatabase dynamicDB;	// 동적 데이터베이스
	
	// 객체
	static private DynamicDBManager me = null;
	
	/**
	 * Synchronized so two threads cannot both create the instance; if opening the database throws,
	 * this returns null and the next call tries again.
	 */
	public static synchronized DynamicDBManager getObject( Context context )
	{
		DynamicDBManager result = null;

		try
		{
			if( me == null )
				me = new DynamicDBManager( context );
			
			result = me;
		}
		catch( Exception e ){}
				
		return( result );
	}
	
	// 생성자 : 동적 데이터베이스를 오픈하고 테이블을 체크한다
	private DynamicDBManager( Context context ) throws Exception
	{
		// 동적DB를 연다
		if( dynamicDB == null )
		{
			// Opened by the path in Env.DYNAMIC_DB_NAME, with no cursor factory.
			dynamicDB = SQLiteDatabase.openOrCreateDatabase( 
				Env.DYNAMIC_DB_NAME, null );

			// 테이블을 생성한다
			createTable();
		}
	}
	
	// 테이블을 생성한다
	private void createTable()
	{
		// Each statement uses IF NOT EXISTS, so running this on an existing database leaves its
		// tables and rows as they are.
		String query;
		
		// 사용자 테이블 생성
		query = "CREATE TABLE IF NOT EXISTS USER ("

			+ "\t_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "			// 인덱스
			+ "\tname VARCHAR(100) NOT NULL, "
			+ "\tsex INTEGER NOT NULL, "
			+ "\tbirthday VARCHAR(10) NOT NULL, "
			+ "\tbirth_time INTEGER NOT NULL, "
			+ "\tbirth_type INTEGER NOT NULL, "
			+ "\tblood INTEGER NOT NULL, "
			+ "\ttype INTEGER NOT NULL, "
			+ "\twrite_time VARCHAR(25) NOT NULL"	// 생성시간
			
			+ " ) ";

		// 테이블 생성 쿼리 실행
		dynamicDB.execSQL( query );
		
		// 히스토리 테이블을 생성한다
		query = "CREATE TABLE IF NOT EXISTS HISTORY ("

			+ "\t_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "			// 인덱스
			+ "\ttitle VARCHAR(100) NOT NULL, "
			+ "\tcontents_type INTEGER NOT NULL, "							// 컨텐츠 타입
			+ "\tcontents_param VARCHAR(1000) NOT NULL, "					// 컨텐츠 파라미터
			+ "\twrite_time VARCHAR(25) NOT NULL"							// 생성시간
			
			+ " ) ";

		// 테이블 생성 쿼리 실행
		dynamicDB.execSQL( query );
		
		// write_time 인덱스를 생성한다
		query = "CREATE INDEX IF NOT EXISTS HISTORY_WRITETIME ON HISTORY "
			+ "(write_time)";
		
		dynamicDB.execSQL( query );
	}
	
	/**
	 * 사용자 정보를 삽입한다
	 */
	public int insertUser( String name, int sex, int birthYear, int birthMonth, 
		int birthDay, int birthTime, int birthType )
	{
		// 사용자 정보를 저장한다
		if( name == null ) name = "";

		// 데이터 타임을 얻는다
		Timestamp now = new Timestamp( System.currentTimeMillis() );
		
		// 생일을 얻는다
		String birthday = LuckUtility.birthToString( birthYear, birthMonth, birthDay, "-" );
		
		ContentValues values = new ContentValues();
		
		values.put( "name", name );
		values.put( "sex", sex );
		values.put( "birthday", birthday );
		values.put( "birth_time", birthTime );
		values.put( "birth_type", birthType );
		// New users get blood -1 and the normal user type; modifyUser changes neither, and
		// getUserList lists only rows whose type is 0.
		values.put( "blood", -1 );
		values.put( "type", LuckUser.USER_TYPE.NORMAL );
		// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f text whose string order follows time
		// order; deleteOldHistory and getHistoryList rely on that when they compare and sort
		// write_time.
		values.put( "write_time", now.toString() );
		
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, and the id is narrowed
		// to int here.
		int index = (int)dynamicDB.insert( "USER", null, values );

		// 인덱스를 리턴한다
		return( index );
	}
	
	/**
	 * 사용자 정보를 갱신한다
	 */
	public void modifyUser( int index, String name, int sex, int birthYear, int birthMonth, 
		int birthDay, int birthTime, int birthType )
	{
		// 사용자 정보를 갱신한다
		if( name == null ) name = "";
		
		// 생일을 얻는다
		String birthday = LuckUtility.birthToString( birthYear, birthMonth, birthDay, "-" );

		String query = "UPDATE USER "
			+ "SET "
			+ "name = ?, "
			+ "sex = ?, "
			+ "birthday = ?, "
			+ "birth_time = ?, "
			+ "birth_type = ? "
			+ "WHERE _id = ?";

		// Values are bound in placeholder order, with index last for the WHERE clause; numbers are
		// passed as strings and SQLite converts them by the INTEGER column affinity.
		String [] param = { name, String.valueOf( sex ), birthday, 
			String.valueOf( birthTime ), String.valueOf( birthType ), String.valueOf( index ) };

		dynamicDB.execSQL( query, param );
	}
	
	/**
	 * 사용자 정보를 삭제한다
	 */
	public void deleteUser( int index )
	{
		// Deleting an id that does not exist changes nothing and raises no error.
		String query = "DELETE FROM USER WHERE _id = ?";

		String [] param = { String.valueOf( index ) };

		dynamicDB.execSQL( query, param );
	}
	
	/**
	 * 사용자 정보를 모두 삭제한다
	 */
	public void deleteAllUser()
	{
		// Removes every user row; AUTOINCREMENT keeps later ids from reusing the removed ones.
		String query = "DELETE FROM USER";

		dynamicDB.execSQL( query );
	}
	
	/**
	 * 최대인덱스를 얻는다
	 */
	public int getMaxIndex()
	{
		String query = "SELECT MAX(_id) AS max_index"
			+ " FROM USER";
		
		Cursor cursor = null;
		
		try
		{
			cursor = dynamicDB.rawQuery( query, null );
			// MAX yields one row even for an empty table, so -1 comes back only when the query
			// fails or returns no row.
			if( cursor.moveToNext() )
				return( cursor.getInt( 0 ) );
		}
		catch( Exception e )
		{
		}
		finally
		{
			Closer.close( cursor );
		}
		
		return( -1 );
	}
	
	/**
	 * 사용자 백터를 얻는다
	 */
	public Vector< ExtListItem > getUserList( boolean isPartnerList, Context context )
	{
		String query = "SELECT _id, name, sex, birthday, birth_time, birth_type, blood, type"
			+ " FROM USER" + " WHERE type = 0" + " ORDER BY _id";
		
		Vector< ExtListItem > itemVector = new Vector< ExtListItem >();
		Cursor cursor = null;
		
		// 현재 사용자를 얻는다
		LuckUser currentUser = Env.getCurrentUser( context );
		
		// A failure while reading ends the loop and returns the users gathered so far.
		try
		{
			cursor = dynamicDB.rawQuery( query, null );
			while( cursor.moveToNext() )
			{
				int index = cursor.getInt( 0 );
				String name = cursor.getString( 1 );
				int sex = cursor.getInt( 2 );
				String birthday = cursor.getString( 3 );
				int birthTime = cursor.getInt( 4 );
				int birthType = cursor.getInt( 5 );
				int blood = cursor.getInt( 6 );
				int type = cursor.getInt( 7 );
				
				// Rows for which birthToInt gives null are skipped.
				int [] birth = LuckUtility.birthToInt( birthday );
				if( birth == null ) continue;

				// 사용자 아이템을 생성한다
				LuckUser item = new LuckUser( index, name, sex, birth[ 0 ], birth[ 1 ], 
					birth[ 2 ], birthTime, birthType, blood, type );
				
				// 현재 사용자일 경우 일반 리스트 리턴시 맨 앞에 위치시키고 상대방 리스트 리턴시 포함시키지 않는다
				if( currentUser != null && currentUser.getID() == item.getID() )
				{
					if( isPartnerList == false )
						itemVector.insertElementAt( item, 0 );
						
					continue;
				}

				// 아이템을 추가한다
				itemVector.add( item );
			}
		}
		catch( Exception e )
		{
		}
		finally
		{
			Closer.close( cursor );
		}
		
		return( itemVector );
	}
	
	/**
	 * 사용자 정보를 얻는다
	 */
	public LuckUser getUser( int index )
	{
		String query = "SELECT _id, name, sex, birthday, birth_time, birth_type, blood, type"
			+ " FROM USER WHERE _id = ?";

		String [] param = { String.valueOf( index ) };
		
		LuckUser item = null;
		Cursor cursor = null;
		
		try
		{
			cursor = dynamicDB.rawQuery( query, param );
			// _id is unique, so at most one row matches; null comes back for no row, a null
			// birthToInt result or a failure.
			if( cursor.moveToNext() )
			{
				String name = cursor.getString( 1 );
				int sex = cursor.getInt( 2 );
				String birthday = cursor.getString( 3 );
				int birthTime = cursor.getInt( 4 );
				int birthType = cursor.getInt( 5 );
				int blood = cursor.getInt( 6 );
				int type = cursor.getInt( 7 );
				
				int [] birth = LuckUtility.birthToInt( birthday );
				if( birth == null ) return( null );

				// 사용자 아이템을 생성한다
				item = new LuckUser( index, name, sex, birth[ 0 ], birth[ 1 ], 
					birth[ 2 ], birthTime, birthType, blood, type );
			}
		}
		catch( Exception e )
		{
		}
		finally
		{
			Closer.close( cursor );
		}
		
		return( item );
	}
	
	/**
	 * 히스토리 정보를 삽입한다
	 */
	public int insertHistory( String title, int contentsType, String contentsParam )
	{
		// 데이터 타임을 얻는다
		Timestamp now = new Timestamp( System.currentTimeMillis() );
		
		ContentValues values = new ContentValues();
		
		values.put( "title", title );
		values.put( "contents_type", contentsType );
		values.put( "contents_param", contentsParam );
		values.put( "write_time", now.toString() );
		
		int index = (int)dynamicDB.insert( "HISTORY", null, values );

		// 인덱스를 리턴한다
		return( index );
	}
	
	/**
	 * 히스토리 정보를 삭제한다
	 */
	public void deleteHistory( int index )
	{
		String query = "DELETE FROM HISTORY WHERE _id = ?";

		String [] param = { String.valueOf( index ) };

		dynamicDB.execSQL( query, param );
	}
	
	/**
	 * 히스토리 정보를 모두 삭제한다
	 */
	public void deleteAllHistory()
	{
		String query = "DELETE FROM HISTORY";

		dynamicDB.execSQL( query );
	}
	
	/**
	 * 일주일전 데이터를 삭제한다
	 */
	private void deleteOldHistory()
	{
		// 일주일전의 시간을 얻는다
		int [] yearMonthDay = LuckUtility.getDate( 0, 0, -7 );
		// The cutoff is midnight at the start of the day seven days back, so anything written on
		// that day stays.
		Timestamp time = LuckUtility.getTimestamp( yearMonthDay[ 0 ], 
			yearMonthDay[ 1 ], yearMonthDay[ 2 ], 0, 0, 0, 0 );

		// Compared as text, so a row stamped an hour before that midnight sorts below the cutoff
		// string and is deleted.
		String query = "DELETE FROM HISTORY WHERE write_time < ?";

		String [] param = { time.toString() };

		dynamicDB.execSQL( query, param );
	}
	
	/**
	 * 히스토리 아이템 백터를 얻는다
	 */
	public Vector< ExtListItem > getHistoryList()
	{
		// 일주일전 데이터는 삭제한다
		deleteOldHistory();
		
		// 히스토리 목록을 얻는다
		String query = "SELECT _id, title, contents_type, contents_param, write_time"
			+ " FROM HISTORY"
			+ " ORDER BY write_time DESC";

		// Rows come newest first through ORDER BY write_time DESC; a failure partway returns the
		// rows read so far.
		Vector< ExtListItem > itemVector = new Vector< ExtListItem >();
		Cursor cursor = null;
		
		try
		{
			cursor = dynamicDB.rawQuery( query, null );
			while( cursor.moveToNext() )
			{
				int index = cursor.getInt( 0 );
				String title = cursor.getString( 1 );
				int contentsType = cursor.getInt( 2 );
				String contentsParam = cursor.getString( 3 );
				String writeTime = cursor.getString( 4 );

				HistoryDBListItem item = new HistoryDBListItem( index, title,
					contentsType, contentsParam, writeTime );
				
				itemVector.add( item );
			}
		}
		catch( Exception e )
		{
		}
		finally
		{
			Closer.close( cursor );
		}
		
		return( itemVector );
	}
	
	/**
	 * 히스토리 정보를 얻는다
	 */
	public HistoryDBListItem getHistory( int index )
	{
		// Selects no _id, so the column indexes here start at title, unlike getHistoryList.
		String query = "SELECT title, contents_type, contents_param, write_time"
			+ " FROM HISTORY WHERE _id = ?";

		String [] param = { String.valueOf( index ) };
		
		HistoryDBListItem item = null;
		Cursor cursor = null;
		
		try
		{
			cursor = dynamicDB.rawQuery( query, param );
			if( cursor.moveToNext() )
			{
				String title = cursor.getString( 0 );
				int contentsType = cursor.getInt( 1 );
				String contentsParam = cursor.getString( 2 );
				String writeTime = cursor.getString( 3 );

				item = new HistoryDBListItem( index, title,
					contentsType, contentsParam, writeTime );
			}
		}
		catch( Exception e )
		{
		}
		finally
		{
			Closer.close( cursor );
		}
		
		return( item );
	}
}
