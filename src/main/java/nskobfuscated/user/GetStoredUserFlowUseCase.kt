package nskobfuscated.user

import com.zentafen.club.data.model.User
import com.zentafen.club.domain.repository.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/** The signed-in user kept on the device, again at each change (nothing while none is kept). */
class GetStoredUserFlowUseCase(private val userRepository: UserRepository) {
    fun execute(params: NoParams): Flow<Resource<User>> =
        userRepository.getStoredUserFlow().filterNotNull().map { Resource.success(it) }

    operator fun invoke(params: NoParams): Flow<Resource<User>> = execute(params)

    fun observe(params: NoParams): Flow<Resource<User>> = execute(params)
}
