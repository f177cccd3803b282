/*
 * Holds integer codes for pending and finished states and for rank and item equipment types.
 */
package com.garrorel.condor.persistence.sqlite;

/*
 * 	Constants definitions.
 */
public class SQLiteConstants {

	public static final int STATE_PENDING = 1;
	public static final int STATE_FINISHED = 2;

	public static final int EQUIPMENT_TYPE_RANK = 1;
	public static final int EQUIPMENT_TYPE_ITEM = 2;

}
