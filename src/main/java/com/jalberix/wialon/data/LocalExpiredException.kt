package com.jalberix.wialon.data

class LocalExpiredException(message: String = "LocalExpiredException"): Exception(message)
