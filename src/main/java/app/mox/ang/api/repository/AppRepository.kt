package app.mox.ang.api.repository

//: the repository handed to ViewModelProviderFactory; the view models it builds read mmkv and broadcasts, not this
class AppRepository
