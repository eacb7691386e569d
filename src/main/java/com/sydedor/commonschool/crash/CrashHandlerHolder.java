package com.sydedor.commonschool.crash;

/**
 * Lazy holder: the JVM creates the single manager on first access to this class, and class
 * initialisation makes that thread-safe.
 */
final class CrashHandlerHolder
{
	public static final CrashHandlerManager instance = new CrashHandlerManager();
}
