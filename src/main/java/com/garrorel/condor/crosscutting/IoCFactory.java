/*
 * Lazily creates a single factory whose Resolve returns a new service.code.CondorService on every
 * call.
 */
package com.garrorel.condor.crosscutting;

import com.garrorel.condor.service.code.CondorService;

public class IoCFactory {
	private static IoCFactory instance;
	
	public static IoCFactory getInstance(){
		if(instance==null){
			instance = new IoCFactory();
		}
		
		return instance;
	}
	
	public Object Resolve()
	{
		return new CondorService(); 
	}
	
	private IoCFactory() {

	}	
}
