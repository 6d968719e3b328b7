package com.ralmevan.angelesintel.exp

/**
 * What ActionInvoker 1 constructs in its coroutine. Nothing in this code base reads it or says
 * what else it held, so it has no members.
 */
class IncidentSection
