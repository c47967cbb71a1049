/*
 * Chooses PhotoImage's decode sample size: LOW uses six, HIGH full size.
 */
package com.ralberia.photo;

public enum QUALITY {
	LOW, HIGH
}
