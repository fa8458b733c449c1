/** Stand-in of the app's backend (the real one can't be had): started by the tests in-process. */
package server;
