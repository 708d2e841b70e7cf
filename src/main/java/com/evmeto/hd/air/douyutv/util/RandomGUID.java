/*
 * Builds a random identifier by hashing the current millisecond time and a random long with MD5
 * into 32 hex digits, and toString prints them upper-cased in 8-4-4-4-12 groups. A shared Random
 * seeded once from SecureRandom serves the default constructor, while the secure constructor draws
 * from SecureRandom directly.
 */
package com.evmeto.hd.air.douyutv.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class RandomGUID {
    public String seedString = "";
    public String md5Hex = "";
    private static SecureRandom secureRandom = new SecureRandom();
    private static Random random;

    static {
        long secureInitializer = secureRandom.nextLong();
        // The plain Random is seeded a single time from SecureRandom when the class loads, and
        // every later non-secure GUID draws from that one shared generator.
        random = new Random(secureInitializer);
    }

    private static final int BYTE_MASK = 0xFF;
    private static final int PAD_THRESHOLD = 0x10;

    public RandomGUID() {
    	generate(false);
    }
    
    public RandomGUID(boolean secure) {
    	generate(secure);
    }

    private void generate(boolean secure) {
    	StringBuffer tmp = new StringBuffer(128);
    	try {
    		MessageDigest md5 = null;
    		try {
    			md5 = MessageDigest.getInstance("MD5");
    		} catch (NoSuchAlgorithmException e) {
    		    LogUtil.d("RandomGUID", "Error: " + e);
    		}
    		long time = System.currentTimeMillis();
    		long rand = 0;
    		
    		if(secure) {
    			rand = secureRandom.nextLong();
    		} else {
    			rand = random.nextLong();
    		}
    		
    		// seedString is the current millisecond time and the random value as decimal text.
    		tmp.append(Long.toString(time));
    		tmp.append(":");
    		tmp.append(Long.toString(rand));

    		seedString = tmp.toString();
    		// seedString looks like time:rand, for example 1700000000000:-42, and its bytes are
    		// what gets hashed.
    		md5.update(seedString.getBytes());

    		byte[] array = md5.digest();
    		StringBuffer hex = new StringBuffer(32);
    		for (int j = 0; j < array.length; ++j) {
    			int tmpInt = array[j] & BYTE_MASK;
    			// Each byte becomes exactly two hex digits, so 0x0a is written as 0a and the 16
    			// MD5 bytes always give 32 characters.
    			if (tmpInt < PAD_THRESHOLD) {
    				hex.append('0');
    			}
    			hex.append(Integer.toHexString(tmpInt));
    		}
    		md5Hex = hex.toString();
    	} catch (Exception e) {
    	    LogUtil.d("RandomGUID", ("Error: " + e));
    	}
    }

    @Override
    public String toString() {
    	String raw = md5Hex.toUpperCase();
    	StringBuffer res = new StringBuffer(64);
    	// The 32 hex digits are split at 8, 12, 16 and 20, giving groups of 8, 4, 4, 4 and 12
    	// characters.
    	res.append(raw.substring(0, 8));
    	res.append("-");
    	res.append(raw.substring(8, 12));
    	res.append("-");
    	res.append(raw.substring(12, 16));
    	res.append("-");
    	res.append(raw.substring(16, 20));
    	res.append("-");
    	res.append(raw.substring(20));

    	return res.toString();
    }
}
