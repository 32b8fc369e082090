package logging

/** The same logger under the names `logging.Logger` and `logging.Log`, which some files import. */
typealias Logger = AppLogger
typealias Log = AppLogger
